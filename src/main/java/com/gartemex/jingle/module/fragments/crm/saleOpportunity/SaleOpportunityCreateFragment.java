/*
 * Runs a form for creating a sale opportunity, keeping its state in one Sale object. That object
 * is filled from the fragment arguments (a customer), the stage and date popups, and the remark
 * input page, and refreshForm copies it back into the views. Pressing save sets saving and runs
 * validateInput, which then rejects incomplete input with toasts; if it passes, submitSale hands
 * the Sale to SaleBusiness. The SaleEvent that comes back on the main thread closes the form on
 * success. Leaving without saving runs validateInput silently so typed values stay in the Sale,
 * and onFinish returns to the caller class named in the arguments or to SaleOpportunityFragment.
 */
package com.gartemex.jingle.module.fragments.crm.saleOpportunity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.callback.BottomListPopup;
import com.gartemex.jingle.common.ui.views.callback.SelectCallback;
import com.gartemex.jingle.common.ui.views.time.DatePickerPopup;
import com.gartemex.jingle.common.ui.views.widget.RealNumberEditText;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.JingleApplication;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.SaleBusiness;
import com.gartemex.jingle.module.business.imp.SaleOpportunityBusiness;
import com.gartemex.jingle.module.entity.PublicUpdate;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.Sale;
import com.gartemex.jingle.module.entity.event.SaleEvent;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerSelectFragment;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创建销售机会
 */
public class SaleOpportunityCreateFragment extends JingleBaseFragment {

    private Bundle arguments;
    @Bind(R.id.et_sale_opportunity_create_title)
    EditText et_sale_opportunity_create_title;
    @Bind(R.id.et_sale_opportunity_create_money)
    RealNumberEditText et_sale_opportunity_create_money;
    @Bind(R.id.et_work_create_consumer)
    EditText et_work_create_consumer;
    @Bind(R.id.sale_create_remark_value)
    TextView sale_create_remark_value;
    @Bind(R.id.tv_sale_opportunity_create_stage)
    TextView tv_sale_opportunity_create_stage;
    @Bind(R.id.et_sale_opportunity_create_finish_date)
    EditText et_sale_opportunity_create_finish_date;

    // 销售机会对象
    private Sale sale;
    // 客户对象
    private ConsumerBean consumer;

    /**
     * True from the save click until validation fails or the next full resume; while true,
     * validateInput reports missing fields and onStop skips its silent pass.
     */
    private boolean saving = false;

    //销售阶段选项
    private String[] stageNames;

    // 预计完成时间
    private long finishTime = 0L;
    // 返回时要跳转的页面
    private Class paramsClass;


    @Override
    public void initViews() {
        // The base title bar is hidden because the layout brings its own CommonTitle, set up in
        // initData.
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        rootView = ViewUtils.inflate(R.layout.fragment_sale_opportunity_create);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_crm_sale_opportunity_create);
        String right_title = getResources().getString(R.string.connect_contact_create_title_save);
        // The title passes this fragment as click handler, so its back and save areas reach
        // onDebouncedClick as title_leftLayout and title_rightLayout.
        commonTitle.showLeftIconWithRightText(R.string.sale_opportunity_create, R.mipmap.btn_pub_title_back, right_title, this);
    }

    @Override
    public void initListeners() {
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                onFinish();
            }
        });
    }

    /**
     * 返回来源页面，未指定来源时返回销售机会列表页面
     */
    private void onFinish() {
        // Looks up the cached fragment for the caller class; without a caller class the list page
        // is used instead, and switchFragment is driven by the class of whichever fragment was
        // found.
        JingleBaseFragment fromFragment = (JingleBaseFragment) getBaseActivity().fragmentCache.getFragment(paramsClass, 1);
        if (paramsClass == null) {
            fromFragment = (JingleBaseFragment) getBaseActivity().fragmentCache.getFragment(SaleOpportunityFragment.class, 1);
        }
        switchFragment(fromFragment.getClass(), null, 1);
    }

    @Override
    public void initTitleBar() {
        //初始化销售阶段数据
        stageNames = getResources().getStringArray(R.array.sale_stage_category);
        loadArguments();
        refreshForm();
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed is kept by the base class: when set, this resume only clears it and leaves the
        // form as it is; otherwise listeners, arguments and form are reloaded and any leftover
        // saving flag is cleared.
        if (!resumed) {
            initListeners();
            loadArguments();
            refreshForm();
            saving = false;
        } else {
            resumed = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // 离开本界面后自动保存数据
        if (!saving) {
            // With saving false, validateInput shows no toasts and only copies title, money, owner
            // and default stage into the Sale, so the draft is still there when the form is shown
            // again.
            validateInput();
        }
    }

    /**
     * 读取传入参数
     */
    private void loadArguments() {
        arguments = getArguments();
        Serializable serializable = arguments.getSerializable("fragment_params");
        if (arguments.getSerializable("fragment_params_class") != null) {
            paramsClass = (Class) arguments.getSerializable("fragment_params_class");
        }
        if (serializable != null) {
            // An existing Sale is reused so values entered before leaving the page are not lost
            // when a customer comes back.
            if (sale == null) {
                sale = new Sale();
            }
            //客户
            if (serializable instanceof ConsumerBean) {
                consumer = ((ConsumerBean) serializable);
                sale.setCustomerId(consumer.getId());
                sale.setCustomerName(consumer.getName());
                getBaseActivity().fragmentCache.removeCachedFragment(ConsumerSelectFragment.class);
            }
        }
    }

    /**
     * 刷新表单数据
     */
    private void refreshForm() {
        if (sale != null) {
            //销售阶段
            if (sale.getSaleStage() < 6) {
                tv_sale_opportunity_create_stage.setText(sale.getSaleStage() == 0 ? AppConfig.SALES_PROGRESS_LABELS[0] : AppConfig.SALES_PROGRESS_LABELS[sale.getSaleStage() - 1]);
            }
            //机会名称
            et_sale_opportunity_create_title.setText(sale.getChanceName());
            //客户
            et_work_create_consumer.setText(sale.getCustomerName());
            // A Sale without an owner gets the logged-in user's id and name from preferences, or
            // empty strings when none are stored.
            if (StringUtils.isEmpty(sale.getUserId())) {
                sale.setUserId(PreferenceUtils.getString("user_id", ""));
                sale.setUserName(PreferenceUtils.getString("user_name", ""));
            }
            //机会金额
            if (!StringUtils.isEmpty(sale.getSaleMoney())) {
                // Stored money is shown through formatMoney, so thousands separators may appear;
                // validateInput strips commas before checking.
                et_sale_opportunity_create_money.setText(StringUtils.formatMoney(sale.getSaleMoney()));
            } else {
                et_sale_opportunity_create_money.setText(null);
            }
            //预计完成时间
            if (sale.getOverOrdersAt() != 0) {
                et_sale_opportunity_create_finish_date.setText(DateUtils.formatDate(sale.getOverOrdersAt()));
            } else {
                et_sale_opportunity_create_finish_date.setText(null);
            }
            //备注
            if (!StringUtils.isEmpty(sale.getRemark())) {
                // A real remark is drawn in the dark color, while the placeholder prompt uses
                // grey, so the two can be told apart.
                sale_create_remark_value.setText(sale.getRemark());
                sale_create_remark_value.setTextColor(ViewUtils.getColor(R.color.color_4e4e4e));
            } else {
                sale_create_remark_value.setText(R.string.public_create_input_into);
                sale_create_remark_value.setTextColor(ViewUtils.getColor(R.color.color_999999));
            }
        } else {
            // With no Sale yet, every field is cleared, the remark shows the grey prompt, and a
            // new Sale is started for the current user at stage 1.
            et_sale_opportunity_create_title.setText(null);
            et_work_create_consumer.setText(null);
            et_sale_opportunity_create_money.setText(null);
            et_sale_opportunity_create_finish_date.setText(null);
            sale_create_remark_value.setText(R.string.public_create_input_into);
            sale_create_remark_value.setTextColor(ViewUtils.getColor(R.color.color_999999));
            sale = new Sale();
            sale.setUserId(PreferenceUtils.getString("user_id", ""));
            sale.setUserName(PreferenceUtils.getString("user_name", ""));
            sale.setSaleStage(1);
        }
    }

    /**
     * 页面点击事件监听
     */
    @Override
    public void onDebouncedClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftLayout:
                onFinish();
                break;
            case R.id.title_rightLayout:
                // saving is set before validating so missing fields are reported; on failure it is
                // reset so a later onStop can again keep the draft silently.
                saving = true;
                if (validateInput()) {
                    submitSale();
                } else {
                    saving = false;
                }
                break;
        }
    }

    @OnClick({R.id.ll_sale_opportunity_consumer, R.id.et_work_create_consumer})
    void chooseConsumer(View v) {
        Bundle bundle = new Bundle();
        //临时存储当前类，当选择完客户后可以直接跳转到当前界面
        bundle.putSerializable("fragment_params", getClass());
        bundle.putSerializable("fragment_params_class", getClass());
        startPageWithTransition(ConsumerSelectFragment.class, bundle, 1, 1);
    }

    @OnClick(R.id.ll_sale_opportunity_stage)
    void stage(View v) {
        // A copy is needed because the list from Arrays.asList has a fixed size. Dropping the
        // first name means list index i maps to stage i + 1: picking index 1 stores stage 2.
        List list = new ArrayList(Arrays.asList(stageNames));
        list.remove(0);
        BottomListPopup bottomListPopup = new BottomListPopup(getActivity(), v, list, new SelectCallback() {
            @Override
            public void onSelect(String selString) throws ParseException {

            }

            @Override
            public void onSelectAt(String selStr, int index) throws ParseException {
                tv_sale_opportunity_create_stage.setText(selStr);
                // The popup can be used before any Sale exists, so one is created for the current
                // user just as refreshForm would.
                if (sale == null) {
                    sale = new Sale();
                    sale.setUserId(PreferenceUtils.getString("user_id", ""));
                    sale.setUserName(PreferenceUtils.getString("user_name", ""));
                }
                sale.setSaleStage(index + 1);
            }
        });
        bottomListPopup.setTitle(R.string.sale_stage);
    }

    /**
     * 预计完成时间
     */
    @OnClick({R.id.et_sale_opportunity_create_finish_date, R.id.ll_sale_opportunity_create_finish_date})
    void finishDate(final View v) {
        // 当前时间
        finishTime = (System.currentTimeMillis() + JingleApplication.getTimeDelta());
        // The picker opens on today's date in yyyyMMdd form, using the device clock plus the
        // application's time delta.
        Date date = new Date(finishTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String am = sdf.format(date);

        final DatePickerPopup dateSelPop = new DatePickerPopup(getActivity(), am, new SelectCallback() {

            @Override
            public void onSelectAt(String selStr, int index) throws ParseException {
                try {
                    // Appending 23:59 before parsing places the deadline at the last minute of the
                    // chosen day; a parse failure is printed and leaves the Sale unchanged.
                    selStr = selStr + " 23:59";
                    finishTime = DateUtils.parseDateTime(selStr);
                    if (sale == null) {
                        sale = new Sale();
                        sale.setUserId(PreferenceUtils.getString("user_id", ""));
                        sale.setUserName(PreferenceUtils.getString("user_name", ""));
                    }
                    sale.setOverOrdersAt(finishTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSelect(String selStr) {

            }
        });

        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // The activity window is dimmed to half opacity while the picker is shown, and onDismiss
        // sets it back to full opacity.
        params.alpha = 0.5f;
        getActivity().getWindow().setAttributes(params);
        dateSelPop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        dateSelPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
                // The date field is updated only when the picker closes, and only once a deadline
                // has been stored.
                if (sale.getOverOrdersAt() != 0) {
                    et_sale_opportunity_create_finish_date.setText(DateUtils.formatDate(sale.getOverOrdersAt()));
                }
            }
        });
    }

    /**
     * 进入备注填写页面
     *
     * @param v
     */
    @OnClick(R.id.ll_sale_opportunity_create_remark)
    void remark(View v) {
        String title = getResources().getString(R.string.contact_remark_title);
        // The cached input fragment is reused and gets the current remark, a 200 character limit
        // and a hint built from the title. The callback set here writes the confirmed text back
        // into this form.
        PublicUpdateInputFragment updateFragment = (PublicUpdateInputFragment) getBaseActivity().fragmentCache.getFragment(PublicUpdateInputFragment.class, 1);
        Bundle bundle = new Bundle();
        // 标题,描述,内容,最大输入长度
        PublicUpdate<String> saleUpdate = new PublicUpdate<String>(title, "", title + "," + 200 + "字以内");
        saleUpdate.setText(sale.getRemark());
        saleUpdate.setMaxLength(200);

        bundle.putSerializable("fragment_params", saleUpdate);
        bundle.putSerializable("fragment_logo", getClass());
        updateFragment.setInputCallback(new PublicUpdateInputFragment.InputCallback() {
            @Override
            public void onInputConfirmed(String text) {
                if (sale == null) {
                    sale = new Sale();
                }
                // Confirmed text replaces the remark even when it is empty, in which case the
                // prompt text is shown again.
                sale.setRemark(text);
                if (!StringUtils.isEmpty(text)) {
                    sale_create_remark_value.setText(text);
                } else {
                    sale_create_remark_value.setText(R.string.public_create_input_into);
                }
            }
        });
        switchFragment(updateFragment.getClass(), bundle, 1);
    }

    /**
     * 验证输入结果
     * 并在必填项为空时给用户提示
     * 仅在保存时（saving）对不完整的必填项进行提示
     *
     * @return 输入结果是否通过验证
     */
    private boolean validateInput() {
        // result starts true and failed checks turn it false only while saving. A silent pass
        // therefore returns true unless a NumberFormatException is caught; any other Throwable
        // returns the result reached so far.
        boolean result = true;
        try {
            if (sale == null) {
                sale = new Sale();
            }
            //机会名称
            String SaleName = et_sale_opportunity_create_title.getText().toString().trim();
            String saleMoney = et_sale_opportunity_create_money.getText().toString().trim();
            // An empty title leaves any earlier chance name in the Sale untouched.
            if (!StringUtils.isEmpty(SaleName)) {
                sale.setChanceName(SaleName);
            } else {
                if (saving) {
                    ToastUtils.showShort(AppContext.getContext(), R.string.sale_create_title_empty);
                    result = false;
                }
            }

            //负责人
            if (StringUtils.isEmpty(sale.getUserId())) {
                sale.setUserId(PreferenceUtils.getString("user_id", ""));
                sale.setUserName(PreferenceUtils.getString("user_name", ""));
            }

            //客户
            if (StringUtils.isEmpty(sale.getCustomerId())) {
                if (saving) {
                    ToastUtils.showShort(AppContext.getContext(), R.string.sale_create_consumer_empty);
                    result = false;
                }
            }

            if (sale.getSaleStage() == 0) {
                // Stage 0 means no stage was picked, and it is raised to the first stage.
                sale.setSaleStage(1);
            }
            //机会金额
            if (!StringUtils.isEmpty(saleMoney)) {
                // Accepts an optional plus sign, digits, and an optional fraction with at least
                // one digit. For example, "1,234.50" becomes "1234.50" and matches, while "-5" or
                // "12." do not. The stored value is the text without commas.
                Pattern pattern = Pattern.compile("^[+]{0,1}\\d+(\\.\\d+)?$");
                Matcher matcher = pattern.matcher(saleMoney.replace(",", ""));
                if (matcher.matches()) {
                    sale.setSaleMoney(saleMoney.replace(",", ""));
                } else {
                    if (saving) {
                        ToastUtils.showShort(AppContext.getContext(), R.string.sale_create_money_erorr);
                        result = false;
                    }
                }
            } else {
                if (saving) {
                    ToastUtils.showShort(AppContext.getContext(), R.string.sale_create_money_empty);
                    result = false;
                }
            }

            // A deadline counts as set only when overOrdersAt is non-zero, which happens only
            // through the date picker.
            if (sale.getOverOrdersAt() == 0) {
                if (saving) {
                    ToastUtils.showShort(AppContext.getContext(), R.string.sale_create_time_empty);
                    result = false;
                }
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtils.showShort(AppContext.getContext(), R.string.public_input_format_error);
            result = false;
        } catch (Throwable e) {
            // 其他异常不中断，返回当前的验证结果
        }
        return result;
    }

    /**
     * 提交销售机会到服务器
     */
    private void submitSale() {
        //保存
        ensureLoadingDialog();
        // No result is returned here; the outcome arrives later as a SaleEvent handled by
        // onEventMainThread, and the loading dialog stays up until then.
        ServiceLocator.getInstance().createService(SaleOpportunityBusiness.class, SaleBusiness.class).createSaleOpportunity(sale);
    }

    /**
     * 创建结果回调，在主线程中处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SaleEvent event) {
        dismissLoadingDialog();
        // Only code 0 with a Sale that has a non-empty id counts as created. The Sale is then
        // cleared so refreshForm starts a blank form next time, and the caller page is shown. Any
        // other event only closes the dialog.
        if (event.getCode() == 0) {
            if (event.getSale() != null && !StringUtils.isEmpty(event.getSale().getId())) {
                ToastUtils.showShort(ViewUtils.getContext(), R.string.create_success);
                sale = null;
                onFinish();
                return;
            }
        }
    }

}
