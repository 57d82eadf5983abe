/*
 * Shows the next sales clue to be dialed before a batch call starts, and lets the user pick
 * automatic or manual dialing. initTitleBar reads the arguments, sizes the views and calls
 * requestClueList, which disables the buttons and asks the clue service for a list.
 * onEventMainThread receives the SaleClueEvent, fills clues, shows the head through onFinish and
 * stores the list in CallManager. next drops the head of that cached list; startCall checks
 * permission and account state before opening SaleClueCallOutDetailFragment; goBack returns to a
 * cached fragment. requestClueList reads fragmentArgs, so that field must be set before it runs.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.CallManager;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.ScreenInfo;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.imp.ClueBusiness;
import com.gartemex.jingle.module.business.IClueBusiness;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.SaleClue;
import com.gartemex.jingle.module.entity.event.SaleClueEvent;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe 线索号码拨打(批量)-（呼叫下一个）
 */
public class SaleClueCallOutIndexDetailFragment extends JingleBaseFragment {

    /**
     * Arguments read in initTitleBar. requestClueList takes the sort codes from it, and startCall
     * replaces it with a new bundle for the next page.
     */
    private Bundle fragmentArgs;
    /**
     * Caller's fragment class. goBack looks it up in the fragment cache, and startCall passes it
     * on to the next page.
     */
    private Class paramsClass;
    /**
     * Clues from the last successful load. Element 0 is the one on screen, and this same list
     * object is handed to CallManager.
     */
    private ArrayList<SaleClue> clues = new ArrayList<>();
    private final int pendingCount = 0;
    /**
     * False from requestClueList until the next SaleClueEvent arrives. While it is false, onFinish
     * requests the list again instead of showing a clue.
     */
    private boolean clueLoaded = false;
    /**
     * Operation filter taken from the arguments. A value of "0" is sent to the service as an empty
     * string.
     */
    private String operateParam;
    //筛选栏参数
    private String filterParam = "";

    @Bind(R.id.iv_clue_call_out_bg)
    ImageView iv_clue_call_out_bg;
    @Bind(R.id.tv_sale_clue_next_title)
    TextView tv_sale_clue_next_title;
    @Bind(R.id.tv_sale_clue_next_name)
    TextView tv_sale_clue_next_name;
    @Bind(R.id.tv_sale_clue_next_phone)
    TextView tv_sale_clue_next_phone;
    @Bind(R.id.tv_sale_clue_next_phone_single)
    TextView tv_sale_clue_next_phone_single;
    @Bind(R.id.tv_sale_clue_next_call_state)
    TextView tv_sale_clue_next_call_state;
    @Bind(R.id.tv_sale_clue_bottom_auto)
    TextView tv_sale_clue_bottom_auto;
    @Bind(R.id.tv_sale_clue_bottom_manual)
    TextView tv_sale_clue_bottom_manual;
    @Bind(R.id.tv_sale_clue_next_title_none)
    TextView tv_sale_clue_next_title_none;
    @Bind(R.id.tv_sale_clue_next_call_button)
    TextView tv_sale_clue_next_call_button;

    @Override
    public void initViews() {
        setTitleBarVisible(false);//隐藏titlebar
    }

    @Override
    public void initData() {
        // Inflates the page and sets the title with a back icon, passing this fragment as the
        // click target so the back icon can reach onDebouncedClick.
        rootView = ViewUtils.inflate(R.layout.fragment_sale_clue_call_out_index_detail);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_clue_call_out_index_detail);
        commonTitle.showCenterTextWithLeftIcon(R.string.ready_call, R.mipmap.btn_pub_title_back, this);
    }

    @Override
    public void initTitleBar() {

        // The loading dialog stays up until onFinish shows a clue. On the first run only, it is
        // dismissed and a one-time dual-SIM tip is shown instead. Writing the flag right after
        // means later runs skip the tip.
        ensureLoadingDialog();

        if (!PreferenceUtils.getBoolean("sptool_is_first_call", false)) {
            dismissLoadingDialog();
            AlertDialog dialog = new AlertDialog.Builder(getActivity()).setCancelable(false)
                    .setTitle("提示")
                    .setMessage("如果您是双卡手机，建议您设置默认拨号卡，以提高拨号效率。")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            if (dialog.isShowing()) {
                dialog.dismiss();
            } else {
                dialog.show();
            }

            PreferenceUtils.putBoolean("sptool_is_first_call", true);
        }

        // Missing arguments leave paramsClass null and filterParam as the empty string. A missing
        // key inside the bundle gives null for either string.
        fragmentArgs = getArguments();
        if (fragmentArgs != null) {
            if (fragmentArgs.getSerializable("fragment_params_class") != null) {
                paramsClass = (Class) fragmentArgs.getSerializable("fragment_params_class");
            }
            filterParam = fragmentArgs.getString("fragment_params");
            operateParam = fragmentArgs.getString("fragment_params_operate");
        }

        // The title appends the filter text in grey: with filterParam "A" it ends with
        // "(当前筛选条件:A)".
        tv_sale_clue_next_title.setText(Html.fromHtml(ViewUtils.getString(R.string.sale_clue_call_out_detail_next_clue_title) + "<font color='#999999'>(当前筛选条件:" + filterParam + ")</font>"));

        //适配
        double bottomWidth = 0.43163538873995;
        //取宽度
        ViewGroup.LayoutParams params = tv_sale_clue_bottom_auto.getLayoutParams();
        ViewGroup.LayoutParams paramsManual = tv_sale_clue_bottom_manual.getLayoutParams();
        // Both bottom buttons get the same floored width. On a 1080-pixel-wide screen, 1080 ×
        // 0.43163538873995 ≈ 466.17, so each button is 466 pixels wide.
        params.width = paramsManual.width = (int) Math.floor(ScreenInfo.getInstance(AppContext.getContext()).screenWidth * bottomWidth);
        //计算图片高度
        int screenWidth = ScreenInfo.getInstance(AppContext.getContext()).screenWidth;
        // The background image keeps a fixed ratio to the screen width: 1080 × 0.98044444 ≈
        // 1058.88, so it is floored to 1058 pixels high and set to 1080 wide.
        int screenHeight = (int) Math.floor(screenWidth * 0.98044444);

        //设置背景图片高度
        ViewGroup.LayoutParams paramsBg = iv_clue_call_out_bg.getLayoutParams();
        paramsBg.width = screenWidth;
        paramsBg.height = screenHeight;
        // Runs last because it reads the fragmentArgs set above.
        requestClueList();
    }

    /**
     * Handles three cases. If no load has finished yet, it shows the loading dialog and requests
     * again. If the list is non-empty, it shows clue 0 and hides the dialog. If the list loaded
     * but is empty, it logs and leaves through goBack.
     */
    private void onFinish() {
        if (!clueLoaded) {
            ensureLoadingDialog();
            requestClueList();
        } else if (clues.size() != 0 && clues.size() > 0) {
            SaleClue clueBean = clues.get(0);
            if (clueBean != null) {
                String name = clueBean.getName();
                // A clue without a name shows its phone alone in the single-phone view, and blanks
                // the name and paired-phone views.
                if (StringUtils.isEmpty(name)) {
                    tv_sale_clue_next_name.setText("");
                    tv_sale_clue_next_phone.setText("");
                    tv_sale_clue_next_phone_single.setVisibility(View.VISIBLE);
                    tv_sale_clue_next_phone_single.setText(clueBean.getPhone());
                } else {
                    tv_sale_clue_next_name.setText(name);
                    tv_sale_clue_next_phone.setText(clueBean.getPhone());
                    tv_sale_clue_next_phone_single.setVisibility(View.GONE);
                }
                int value = clueBean.getCallStatus();
                String[] status = this.getResources().getStringArray(R.array.sale_clue_call_out_status);
                // Call status is 1-based: status 1 reads element 0 of the status array, so the
                // status must lie between 1 and the array's length.
                tv_sale_clue_next_call_state.setText(status[value - 1]);
                Drawable leftIcon;
                // Status 1 gets the success icon, 2 and 4 get the "not" icon, and 3 or any other
                // value gets the failure icon.
                if (clueBean.getCallStatus() == 1) {
                    leftIcon = this.getResources().getDrawable(R.mipmap.ic_sale_clue_call_success);
                } else if (clueBean.getCallStatus() == 2) {
                    leftIcon = this.getResources().getDrawable(R.mipmap.ic_sale_clue_call_not);
                } else if (clueBean.getCallStatus() == 3) {
                    leftIcon = this.getResources().getDrawable(R.mipmap.ic_sale_clue_call_failure);
                } else if (clueBean.getCallStatus() == 4) {
                    leftIcon = this.getResources().getDrawable(R.mipmap.ic_sale_clue_call_not);
                } else {
                    leftIcon = this.getResources().getDrawable(R.mipmap.ic_sale_clue_call_failure);
                }
                // setCompoundDrawables draws with the drawable's current bounds, so they are set
                // to its minimum size first.
                leftIcon.setBounds(0, 0, leftIcon.getMinimumWidth(), leftIcon.getMinimumHeight());
                tv_sale_clue_next_call_state.setCompoundDrawables(leftIcon,null,null,null);
            }
            dismissLoadingDialog();
        } else {
            Logger.writeLog(SalesClueManager.CLUE_LOG_PATH, "sale clue list click batch call out go back size==0.\n");
            goBack();
        }
    }


    /**
     * Runs from onResume each time the resumed flag is clear, so the back-press listener and the
     * button listeners are set again on every such resume.
     */
    @Override
    public void initListeners() {

        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });

        // Both buttons use this fragment as their listener; clicks are routed by id in
        // onDebouncedClick.
        tv_sale_clue_bottom_auto.setOnClickListener(this);
        tv_sale_clue_bottom_manual.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The inherited resumed flag skips one refresh. When it is set, this resume only clears
        // it; otherwise the clue view is refreshed and the listeners are rebound.
        if (!resumed) {
            onFinish();
            initListeners();
        } else {
            resumed = false;
        }
    }

    private void requestClueList() {
        // The three buttons stay disabled until onEventMainThread re-enables them, so no dialing
        // starts before a list has arrived.
        clueLoaded = false;
        tv_sale_clue_next_call_button.setEnabled(false);
        tv_sale_clue_bottom_auto.setEnabled(false);
        tv_sale_clue_bottom_manual.setEnabled(false);
        //请求线索列表
        int[] sec_code = fragmentArgs.getIntArray("fragment_params_sec");
        String value = null;
        String[] sale_code = new String[]{null, "1", "2", "3", "4", "5", "6", "7", "0"};
        int staticValue = 0;
        int sort = 0;
        int direction = 0;

        if (sec_code != null && sec_code.length == 3) {
            staticValue = sec_code[0];
            direction = sec_code[1];
            sort = sec_code[2];
            if (sec_code.length < 4) {
                if (sort >= 0 && sort < 9) {
                    // sort picks a code from sale_code: 0 gives null, 3 gives "3" and 8 gives "0".
                    // A sort outside 0 to 8 leaves value null.
                    value = sale_code[sort];
                }
            }
        }
        // Nothing is returned here. Only the SaleClueEvent handler sets clueLoaded and re-enables
        // the buttons.
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).saleClueList
                (
                        0,
                        staticValue,
                        direction,
                        value,
                        "0".equals(operateParam) ? "" : operateParam,
                        1000
                );
    }

    /**
     * Returns to the caller's cached fragment, or, if none is cached, to a cached instance of this
     * class. It then clears CallManager and drops this fragment from the cache.
     */
    private void goBack() {
        Logger.writeLog(SalesClueManager.CLUE_LOG_PATH, "sale clue list click batch call out go back.\n");
        JingleBaseFragment lastFragment = (JingleBaseFragment) this.getBaseActivity().fragmentCache.getFragment(paramsClass, 1);
        if (lastFragment == null) {
            lastFragment = (JingleBaseFragment) this.getBaseActivity().fragmentCache.getFragment(SaleClueCallOutIndexDetailFragment.class, 1);
        }
        startPageWithTransition(lastFragment.getClass(), null, 1, 2);
        CallManager.getInstance().clear();
        this.getBaseActivity().fragmentCache.removeCachedFragment(SaleClueCallOutIndexDetailFragment.class);
    }

    @Override
    protected void onDebouncedClick(View v) {
        super.onDebouncedClick(v);
        switch (v.getId()) {
            case R.id.title_leftLayout://返回
                goBack();
                break;
            case R.id.tv_sale_clue_bottom_auto://一键拨号
                startCall(true);
                break;
            case R.id.tv_sale_clue_bottom_manual://手动拨号
                startCall(false);
                break;
            default:

                break;
        }
    }

    /**
     * Without call permission, it only shows a toast. Otherwise the check depends on a stored int:
     * when it equals 2, the call may go ahead only if checkTrialLimit returns false, and any other
     * value uses checkAgentStatus. On success it opens the detail page and removes this fragment
     * from the cache.
     */
    private void startCall(boolean isAuto) {
        if (!SalesClueManager.getInstance().checkPermissions()) {
            ToastUtils.showShort(getContext(), R.string.public_no_call_phone_permission);
        } else {
            boolean checkSuccess = false;
            if (PreferenceUtils.getInt(AppConfig.PUSH_MESSAGE_TYPES[14], 0) == 2) {
                checkSuccess = !SalesClueManager.getInstance().checkTrialLimit(getActivity());
            } else {
                checkSuccess = SalesClueManager.getInstance().checkAgentStatus(getActivity());
            }
            if (checkSuccess) {
                // The key fragment_params_operate carries the boolean dialing mode here, not the
                // string this page read from it, so the next page receives auto or manual under
                // that key.
                fragmentArgs = new Bundle();//参数增加一个CLASS 表示调用页面
                fragmentArgs.putSerializable("fragment_params_class", paramsClass);
                fragmentArgs.putString("fragment_params", filterParam);//筛选栏
                fragmentArgs.putBoolean("fragment_params_operate", isAuto);//拨号方式
                //页面转跳
                startPageWithTransition(SaleClueCallOutDetailFragment.class, fragmentArgs, 1, 1);
                getBaseActivity().fragmentCache.removeCachedFragment(SaleClueCallOutIndexDetailFragment.class);
                Logger.writeLog(SalesClueManager.CLUE_LOG_PATH, "sale clue list click batch call out total:[" +
                        (clues != null ? clues.size() : 0) +
                        "] by choose " +
                        (isAuto ? "auto" : "hand") +
                        ".\n");
            }
        }
    }

    @OnClick(R.id.tv_sale_clue_next_call_button)
    void next() {
        List list = CallManager.getInstance().getData("soft_reference_data_sale_clues");
        list.remove(0);
        if (clues.size() > 0) {
            SaleClue clueBean = clues.get(0);
            String name = clueBean.getName();
            if (StringUtils.isEmpty(name)) {
                tv_sale_clue_next_name.setText("");
                tv_sale_clue_next_phone.setText("");
                tv_sale_clue_next_phone_single.setVisibility(View.VISIBLE);
                tv_sale_clue_next_phone_single.setText(clueBean.getPhone());
            } else {
                tv_sale_clue_next_name.setText(name);
                tv_sale_clue_next_phone.setText(clueBean.getPhone());
                tv_sale_clue_next_phone_single.setVisibility(View.GONE);
            }

            int value = clueBean.getCallStatus();
            String[] status = this.getResources().getStringArray(R.array.sale_clue_call_out_status);
            tv_sale_clue_next_call_state.setText(status[value - 1]);
            Drawable leftIcon;
            // Here status 1 gets the success icon, 2 gets the "not" icon, and 3 or any other value
            // gets the failure icon.
            if (clueBean.getCallStatus() == 1) {
                leftIcon = this.getResources().getDrawable(R.mipmap.ic_sale_clue_call_success);
            } else if (clueBean.getCallStatus() == 2) {
                leftIcon = this.getResources().getDrawable(R.mipmap.ic_sale_clue_call_not);
            } else if (clueBean.getCallStatus() == 3) {
                leftIcon = this.getResources().getDrawable(R.mipmap.ic_sale_clue_call_failure);
            } else {
                leftIcon = this.getResources().getDrawable(R.mipmap.ic_sale_clue_call_failure);
            }
            leftIcon.setBounds(0, 0, leftIcon.getMinimumWidth(), leftIcon.getMinimumHeight());
            tv_sale_clue_next_call_state.setCompoundDrawables(leftIcon,null,null,null);
        } else {
            tv_sale_clue_next_title_none.setVisibility(View.VISIBLE);
            tv_sale_clue_next_title.setVisibility(View.GONE);
            tv_sale_clue_next_name.setVisibility(View.GONE);
            tv_sale_clue_next_phone.setVisibility(View.GONE);
            tv_sale_clue_next_phone_single.setVisibility(View.GONE);
            tv_sale_clue_next_call_state.setVisibility(View.GONE);
            tv_sale_clue_next_call_button.setVisibility(View.GONE);

            tv_sale_clue_bottom_auto.setEnabled(false);
            tv_sale_clue_bottom_auto.setBackgroundResource(R.drawable.shape_sale_clue_call_bottom_start_unable_background);
            tv_sale_clue_bottom_manual.setEnabled(false);
            tv_sale_clue_bottom_manual.setBackgroundResource(R.drawable.shape_sale_clue_call_bottom_over_unable_background);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SaleClueEvent event) {
        // Any event marks the load done and re-enables the buttons, whatever its code.
        clueLoaded = true;
        tv_sale_clue_next_call_button.setEnabled(true);
        tv_sale_clue_bottom_auto.setEnabled(true);
        tv_sale_clue_bottom_manual.setEnabled(true);
        // Only code 0 replaces clues. Any other code keeps the previous list, so an earlier
        // non-empty result is shown again.
        if (event.getCode() == 0) {
            clues.clear();
            if (event.getSaleClues() != null && event.getSaleClues().size() > 0) {
                clues.addAll(event.getSaleClues());
            }
        }
        // With no clues, whether from an empty reply or a failed first load, the page logs and
        // leaves through goBack.
        if (clues.size() > 0) {
            onFinish();
            // The cache is filled only after onFinish has shown the first clue. next() later
            // removes entries from the list stored under this key.
            CallManager.getInstance().put("soft_reference_data_sale_clues", clues);
        } else {
            Logger.writeLog(SalesClueManager.CLUE_LOG_PATH, "sale clue list click batch call out go back size==0.\n");
            goBack();
        }
    }
}
