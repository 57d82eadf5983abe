/*
 * Drives the screen shown during a batch of outbound calls to sales clues. A data-bound
 * SaleClueCallOutViewModel holds the current clue and call state, and this fragment receives its
 * callbacks: onClueUpdate shakes the clue card and onMessage reloads the info-record list for a
 * new clue id. Arguments supply the filter text, the page to open on finish, and flags for call
 * mode and automatic calling. Records are listed through a ClueRecordListController; a long press
 * edits or deletes one and the add control opens a shared input fragment. Each change goes through
 * IClueBusiness with a ClueRecordSubscriber tagged by action.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemLongClick;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.callback.TitledListPopup;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.CallManager;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.IClueBusiness;
import com.gartemex.jingle.module.business.imp.ClueBusiness;
import com.gartemex.jingle.module.cluerecord.ClueRecordListController;
import com.gartemex.jingle.module.cluerecord.ClueRecordSubscriber;
import com.gartemex.jingle.module.cluerecord.SaleClueCallOutViewModel;
import com.gartemex.jingle.module.entity.PublicUpdate;
import com.gartemex.jingle.module.entity.bean.ClueInfoRecordBean;
import com.gartemex.jingle.module.entity.bean.CommonBean;
import com.gartemex.jingle.module.entity.bean.SaleClue;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;
import com.gartemex.jingle.module.receiver.AutoCallOutPhoneService;
import com.gartemex.jingle.saleclue.FragmentSaleClueCallOutDetailBinding;
import com.gartemex.media.event.CallPhoneStateEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 线索批量外呼详情
 */
public class SaleClueCallOutDetailFragment extends JingleBaseFragment implements SaleClueCallOutViewModel.CallOutCallback {

    @Bind(R.id.tv_sale_clue_next_title)
    TextView tv_sale_clue_next_title;
    @Bind(R.id.rl_clue_basic) RelativeLayout rl_clue_basic;
    @Bind(R.id.tv_title) TextView tv_title;
    @Bind(R.id.lv_clue_detail_info_record) ListView lv_clue_detail_info_record;
    @Bind(R.id.ib_clue_call_appointment_time) ImageButton ib_clue_call_appointment_time;

    private FragmentSaleClueCallOutDetailBinding binding;
    /**
     * Created in initData. onStart, onResume and onPause dereference it, and the record methods
     * read its currentClue for the clue id.
     */
    private SaleClueCallOutViewModel callOutPresenter;
    private Bundle params;
    /**
     * Page opened by onFinish. It is taken from the "fragment_params_class" argument and replaced
     * with SaleClueFragment when that page is not in the fragment cache.
     */
    private Class nextClass;
    private AlertDialog dialog;
    /**
     * Replaced with a fresh controller whenever the record list is reloaded. The long-press menu
     * indexes into its items, so it must match what the list shows.
     */
    private ClueRecordListController infoRecordAdapter;
    private String filterCondition = "";
    /**
     * True when the arguments carry "fragment_params_operate". It also decides whether onFinish
     * stops AutoCallOutPhoneService.
     */
    private boolean operate = false;
    /**
     * Clue id whose records onMessage last loaded. It is compared case-insensitively, so repeated
     * messages for the same clue don't reload.
     */
    private String lastClueId = "";
    /**
     * Time of the last accepted add-record click, in milliseconds, used by the two-second guard in
     * infoRecordAdd.
     */
    long lastAddClickTime = 0L;

    @Override
    public void onStart() {
        super.onStart();
        callOutPresenter.register();
    }

    @Override
    public void onResume() {
        super.onResume();
        tv_sale_clue_next_title.requestFocus();
        tv_sale_clue_next_title.setFocusableInTouchMode(true);
        if (!resumed) {
            initListeners();

            params = getArguments();
            // The sec and consumer flags are read once and passed to the view model. They are then
            // written back as false into the arguments, so a later read of the same Bundle sees
            // them off.
            boolean sec = params.getBoolean("fragment_params_sec", false);
            boolean consumer = params.getBoolean("fragment_params_consumer", false);
            callOutPresenter.setCallMode(sec, consumer);
            callOutPresenter.showCurrentClue();

            getArguments().putBoolean("fragment_params_sec", false);
            getArguments().putBoolean("fragment_params_consumer", false);
        } else {
            // Otherwise the page stores the calling state in preferences and applies the title-bar
            // arguments, which call startCallOut when arguments exist. It then reloads the records
            // of the view model's current clue.
            PreferenceUtils.putInt("sale_clue_call_phone_state", CallPhoneStateEvent.PhoneState.CALL_ING.getState());
            initTitleBar();
            tv_title.setCompoundDrawables(null, null, null, null);
            infoRecordAdapter = new ClueRecordListController();
            infoRecordAdapter.bind(this, lv_clue_detail_info_record);
            ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).readClueInfoRecords(infoRecordAdapter, callOutPresenter.currentClue.get().getId());
        }
        callOutPresenter.register();
        ib_clue_call_appointment_time.setEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        callOutPresenter.unregister();
        // The appointment button is enabled only between onResume and onPause.
        ib_clue_call_appointment_time.setEnabled(false);
    }

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        // The layout is inflated through data binding so its views read from callOutPresenter;
        // rootView and commonTitle come from that binding root.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sale_clue_call_out_detail, container, false);
        callOutPresenter = new SaleClueCallOutViewModel(getContext(), this);
        binding.setViewModel(callOutPresenter);
        rootView = binding.getRoot();
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_clue_call_out_detail);
        commonTitle.showCenterText(R.string.batch_calling);
    }

    @Override
    public void initTitleBar() {
        params = getArguments();
        if (params != null) {
            if (params.getSerializable("fragment_params_class") != null) {
                nextClass = (Class) params.getSerializable("fragment_params_class");
            }
            filterCondition = params.getString("fragment_params");
            // The filter text is shown in grey after the fixed title string, e.g. a filter of "A"
            // appends "(当前筛选条件:A)" in #999999.
            tv_sale_clue_next_title.setText(Html.fromHtml(ViewUtils.getString(R.string.sale_clue_call_out_detail_next_clue_title) +
                "<font color='#999999'>(当前筛选条件:" + filterCondition + ")</font>"));
            operate = params.getBoolean("fragment_params_operate", false);
            callOutPresenter.startCallOut(operate);
            callOutPresenter.showCurrentClue();
        }
    }

    @Override
    public void initListeners() {
        ((MainActivity)getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // back press is ignored on this page
            }
        });
    }

    @Override
    public void onFinish() {
        if (operate) {
            Intent intent = new Intent();
            intent.setClass(ViewUtils.getContext(), AutoCallOutPhoneService.class);
            ViewUtils.getContext().stopService(intent);
        }

        // If SaleClueFragment is no longer cached, it becomes the destination regardless of the
        // class passed in the arguments.
        if (!getBaseActivity().fragmentCache.containsFragment(SaleClueFragment.class)) {
            nextClass = SaleClueFragment.class;
        }

        // Navigation waits 300 ms, while the call manager is cleared and this fragment is dropped
        // from the cache right away.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startPageWithTransition(nextClass, null, 1, 2);
            }
        }, 300);
        CallManager.getInstance().clear();
        getBaseActivity().fragmentCache.removeCachedFragment(SaleClueCallOutDetailFragment.class);
    }

    @Override
    public void onClueUpdate(SaleClue clue) {
        // Shakes the clue card horizontally between -10 and 10 pixels. Each pass lasts 60 ms and
        // repeats 3 times with reversal, so the 4 passes take about 240 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(-10, 10, 0, 0);
        translateAnimation.setInterpolator(new OvershootInterpolator());
        translateAnimation.setDuration(60);
        translateAnimation.setRepeatCount(3);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        rl_clue_basic.startAnimation(translateAnimation);
    }

    @Override
    public void onMessage(String clueId) {
        Logger.logDebug("refreshInfoRecord clueId : " + clueId + " by last id: " + lastClueId);
        if (! lastClueId.equalsIgnoreCase(clueId)) {
            lastClueId = clueId;
            // A new controller is bound before the read, so results for the new clue go to a fresh
            // adapter.
            infoRecordAdapter = new ClueRecordListController();
            infoRecordAdapter.bind(this, lv_clue_detail_info_record);
            ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).readClueInfoRecords(infoRecordAdapter, clueId);
        }

    }

    @OnItemLongClick(R.id.lv_clue_detail_info_record)
    boolean longCliceInfoRecord(View anchorView, final int position) {
        ArrayList<CommonBean> dataList = new ArrayList<>();
        // Menu rows are edit at index 0 and delete at index 1. Each row's color resource id is
        // carried as the bean id string and parsed back in onBind to color the text, and its icon
        // is picked by the same position.
        String[] strs = new String[]{"编辑", "删除"};
        final int[] icons = new int[]{R.mipmap.ic_clue_detail_info_record_edit, R.mipmap.ic_clue_detail_info_record_del};
        int[] colors = new int[]{R.color.color_79a0fd, R.color.color_ff6565};
        for (int i = 0; i < strs.length; i ++) {
            CommonBean bean = new CommonBean();
            bean.setName(strs[i]);
            bean.setId(colors[i] + "");
            dataList.add(bean);
        }
        final TitledListPopup<CommonBean> popup = new TitledListPopup<>(AppContext.getContext(), "操作", dataList, R.layout.listitem_consumer_long_click, new ListItemBinder<CommonBean>() {
            @Override
            public void onBind(BaseListAdapter.ViewHolder holder, CommonBean bean, int position) {
                TextView tv_item_consumer_long_click = (TextView) holder.findView(R.id.tv_item_consumer_long_click);
                tv_item_consumer_long_click.setText(bean.getName());
                tv_item_consumer_long_click.setTextColor(ViewUtils.getColor(Integer.valueOf(bean.getId())));
                Drawable drawable = getResources().getDrawable(icons[position]);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_item_consumer_long_click.setCompoundDrawables(drawable, null, null, null);
            }
        });

        popup.setItemClickListener(new TitledListPopup.ItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                popup.dismissPopup();
                // position is the long-pressed record row captured from the outer method, while
                // pos is the chosen menu row. 0 opens the edit input for that record; any other
                // value asks to delete it.
                Logger.logWarn("----" + infoRecordAdapter.getItems().get(position).getContent());

                if (pos == 0) {
                    showRecordInput("编辑记录", "编辑信息", infoRecordAdapter.getItems().get(position));
                } else {
                    confirmDeleteRecord(infoRecordAdapter.getItems().get(position).getId());
                }
            }
        });
        popup.show(anchorView);

        // Returning true consumes the long press.
        return true;
    }

    @OnClick(R.id.tv_info_record_add)
    void infoRecordAdd() {
        // Clicks less than 2000 ms after the last accepted one are ignored. If a click is accepted
        // at 10000, one at 11500 is dropped and one at 12000 is accepted.
        if (System.currentTimeMillis() - lastAddClickTime>=2000) {
            lastAddClickTime = System.currentTimeMillis();
            // Automatic calling stops while a record is written, and the view model's visibility
            // fields switch from the pause button to the paused view.
            callOutPresenter.stopAutoCall();
            callOutPresenter.pauseVisible.set(View.VISIBLE);
            callOutPresenter.pauseButtonVisible.set(View.GONE);
            showRecordInput("添加记录", "记录信息", null);
        }
    }

    private void showRecordInput (String title, String hint, final ClueInfoRecordBean record) {
        // The shared input fragment from the cache gets a callback tied to this record before
        // switchFragment shows it.
        PublicUpdateInputFragment fragment = (PublicUpdateInputFragment) getBaseActivity().fragmentCache.getFragment(PublicUpdateInputFragment.class, 1);
        Bundle bundle = new Bundle();
        PublicUpdate<ClueInfoRecordBean> update = new PublicUpdate<>(title, hint, hint);
        // Input starts empty for a new record or one without content, and otherwise with the
        // record's text; length is capped at 200.
        update.setText(record == null || StringUtils.isEmpty(record.getContent()) ? "" : record.getContent());
        update.setMaxLength(200);
        bundle.putSerializable("fragment_params", update);
        bundle.putSerializable("fragment_logo", getClass());    //标记
        fragment.setInputCallback(new PublicUpdateInputFragment.InputCallback(){
            @Override
            public void onInputConfirmed(String content) {
                // A null record means add. Otherwise the record object taken from the adapter is
                // changed in place and then sent as an update.
                if (record == null) {
                    createInfoRecord(content);
                } else {
                    record.setContent(content);
                    updateInfoRecord(record);
                }
            }
        });
        switchFragment(fragment.getClass(), bundle, 1);
    }

    private void confirmDeleteRecord (final String recordId) {
        dialog = new AlertDialog.Builder(getContext()).setCancelable(true).setMessage("确定删除这条记录信息？")
            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    deleteInfoRecord(recordId);
                }
            })
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).create();
        // Touching outside does not close it, though back can because cancelable is true.
        dialog.setCanceledOnTouchOutside(false);
        if(dialog.isShowing()){
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    private void createInfoRecord (String content) {
        // Each of the three change methods builds a ClueRecordSubscriber over the list and current
        // adapter, marked 'c', 'u' or 'd' by action. Each sends its request for the view model's
        // current clue id, so currentClue must hold a clue.
        ClueRecordSubscriber subscriber = new ClueRecordSubscriber(this, lv_clue_detail_info_record, infoRecordAdapter, 'c');
        ClueInfoRecordBean record = new ClueInfoRecordBean();
        record.setContent(content);
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).createClueInfoRecord(subscriber, callOutPresenter.currentClue.get().getId(), record);
    }

    private void updateInfoRecord (ClueInfoRecordBean record) {
        ClueRecordSubscriber subscriber = new ClueRecordSubscriber(this, lv_clue_detail_info_record, infoRecordAdapter, 'u');
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).updateClueInfoRecord(subscriber, callOutPresenter.currentClue.get().getId(), record.getId(), record);
    }

    private void deleteInfoRecord (String recordId) {
        ClueRecordSubscriber subscriber = new ClueRecordSubscriber(this, lv_clue_detail_info_record, infoRecordAdapter, 'd');
        // Delete also hands the record id to the subscriber, besides sending it in the request.
        subscriber.setRecordId(recordId);
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).deleteClueInfoRecord(subscriber, callOutPresenter.currentClue.get().getId(), recordId);
    }
}
