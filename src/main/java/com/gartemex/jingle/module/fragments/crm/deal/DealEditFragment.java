/*
 * Edits an existing deal record (DealBean) held in memory and sends it for update. On each resume
 * it reads the deal and the page class to return to from the arguments, then fills the form from
 * the deal. The date pickers, the income type popup and the remark input write straight into the
 * deal. validateInput copies the text fields into the deal. It runs silently from onStop, or with
 * error toasts after the save tap sets submitted, and a clean result leads to submitDeal. The
 * update's outcome arrives as a DealEvent on the main thread, which closes the loading dialog and
 * navigates back to the return page via onFinish.
 */
package com.gartemex.jingle.module.fragments.crm.deal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.callback.BottomListPopup;
import com.gartemex.jingle.common.ui.views.callback.SelectCallback;
import com.gartemex.jingle.common.ui.views.time.DatePickerPopup;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.JingleApplication;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.IDealBusiness;
import com.gartemex.jingle.module.business.imp.DealBusiness;
import com.gartemex.jingle.module.entity.PublicUpdate;
import com.gartemex.jingle.module.entity.bean.DealBean;
import com.gartemex.jingle.module.entity.event.DealEvent;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;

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

public class DealEditFragment extends JingleBaseFragment {
    @Bind(R.id.rl_deal_create_basic_more) RelativeLayout rl_deal_create_basic_more;
    @Bind(R.id.rl_deal_create_contract_more) RelativeLayout rl_deal_create_contract_more;
    @Bind(R.id.rl_deal_create_info_more) RelativeLayout rl_deal_create_info_more;
    @Bind(R.id.ll_deal_consumer)LinearLayout ll_deal_consumer;
    @Bind(R.id.et_deal_create_money)EditText et_deal_create_money;
    @Bind(R.id.et_deal_create_consumer)EditText et_deal_create_consumer;
    @Bind(R.id.et_deal_create_date)EditText et_deal_create_date;
    @Bind(R.id.et_deal_create_income_type_value)EditText et_deal_create_income_type_value;
    @Bind(R.id.et_deal_create_discount_value)EditText et_deal_create_discount_value;
    @Bind(R.id.et_deal_create_commission_value)EditText et_deal_create_commission_value;
    @Bind(R.id.et_deal_create_contract)EditText et_deal_create_contract;
    @Bind(R.id.et_deal_create_contract_number)EditText et_deal_create_contract_number;
    @Bind(R.id.et_deal_create_contract_start_date)EditText et_deal_create_contract_start_date;
    @Bind(R.id.et_deal_create_contract_end_date)EditText et_deal_create_contract_end_date;
    @Bind(R.id.et_deal_create_remark)EditText et_deal_create_remark;
    @Bind(R.id.view_deal_create_halving_3) View view_deal_create_halving_3;


    /**
     * The page class to navigate back to, read from the "fragment_params_class" argument and
     * passed to startPageWithTransition in onFinish.
     */
    private Class returnClass;
    /**
     * A value shared between each picker's callbacks and its dismiss listener. Every picker
     * opening resets it to the current time plus JingleApplication's time delta.
     */
    private long selectedTime;
    /**
     * Loaded from the deal_income_type array in initTitleBar. incomeType() shows all entries
     * except the first.
     */
    private String[]incomeTypes;

    /**
     * Set to this in the constructor, so anonymous callbacks can reach the fragment's activity and
     * class.
     */
    private JingleBaseFragment hostFragment;

    /**
     * The deal being edited. It comes from the arguments, and handlers create an empty DealBean
     * when it is still null.
     */
    private DealBean deal;

    /**
     * Set to true by the save tap, which makes validateInput report errors. It is reset to false
     * in onResume when the inherited resumed flag is false.
     */
    private boolean submitted = false;

    private Bundle arguments;

    public DealEditFragment(){
        hostFragment = this;
    }

    @Override
    public void initViews() {
        // The layout brings its own CommonTitle, so the base title bar is hidden.
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        // The title's left and right taps are delivered to this fragment's onClick, which handles
        // save and back.
        rootView = ViewUtils.inflate(R.layout.fragment_deal_create);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_deal_create);
        String saveTitle = getResources().getString(R.string.connect_contact_create_title_save);
        commonTitle.showLeftIconWithRightText(R.string.deal_edit, R.mipmap.btn_pub_title_back, saveTitle,this);
    }

    @Override
    public void initListeners() {
        ((MainActivity)getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                onFinish();
            }
        });
        // The watcher caps the discount field at 100 as the user types.
        DiscountWatcher watcher = new DiscountWatcher();
        et_deal_create_discount_value.addTextChangedListener(watcher);
    }

    private void onFinish(){
        // After navigating back, the sections are collapsed again, so the form starts with only
        // the "more" row showing the next time it opens.
        startPageWithTransition(returnClass,null,1, 2);
        rl_deal_create_info_more.setVisibility(View.VISIBLE);
        rl_deal_create_basic_more.setVisibility(View.GONE);
        rl_deal_create_contract_more.setVisibility(View.GONE);
    }

    @Override
    public void initTitleBar() {
        // The customer row and its divider are hidden on this screen, so the customer cannot be
        // edited here.
        ll_deal_consumer.setVisibility(View.GONE);
        view_deal_create_halving_3.setVisibility(View.GONE);
        incomeTypes = getResources().getStringArray(R.array.deal_income_type);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When resumed is false, listeners are installed and submitted is cleared. When it is
        // true, the flag is consumed by resetting it. In both cases the arguments are reread and
        // the form refilled.
        if(!resumed){
            initListeners();
            submitted = false;
        }else{
            resumed = false;
        }
        // readArguments must run before fillForm, because fillForm reads deal.
        readArguments();
        fillForm();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving without a save tap runs validateInput with submitted false. That copies the
        // typed money, discount, commission and contract text into deal without showing any toast.
        if(!submitted){
            validateInput();
        }
    }

    private void readArguments() {
        arguments = getArguments();
        // The arguments bundle must be present and must carry the return class under
        // "fragment_params_class".
        returnClass = (Class) arguments.getSerializable("fragment_params_class");
        if(arguments.getSerializable("fragment_params")!=null) {
            deal= (DealBean) arguments.getSerializable("fragment_params");
        }else{
            // With no deal argument the page leaves at once, and deal keeps whatever value it had
            // before.
            onFinish();
        }
    }

    /**
     * 把参数填充到表单
     */
    private void fillForm(){
        if(deal != null){
            // validateInput strips commas before checking the amount, so thousands separators in
            // the formatted text are accepted when the form is saved.
            if(!StringUtils.isEmpty(deal.getDealMoney())) {
                et_deal_create_money.setText(StringUtils.formatMoney(deal.getDealMoney()));
            }
            et_deal_create_consumer.setText(deal.getCustomerName());
            // A timestamp of 0 means unset. The date field is cleared explicitly so a value left
            // over from an earlier deal does not stay on screen.
            if(deal.getDealAt()!=0){
                et_deal_create_date.setText(DateUtils.formatDate(deal.getDealAt()));
            }else{
                et_deal_create_date.setText(null);
            }
            et_deal_create_remark.setText(deal.getRemark());
            // A deal with no owner gets the logged-in user's id and name from preferences.
            // validateInput applies the same default.
            if(StringUtils.isEmpty(deal.getOwnerId())){
                deal.setOwnerId(PreferenceUtils.getString("user_id", ""));
                deal.setOwnerName(PreferenceUtils.getString("user_name", ""));
            }

            // The stored income type is used as an index into AppConfig.COST_TYPES, so it must lie
            // within that array's range.
            et_deal_create_income_type_value.setText(AppConfig.COST_TYPES[deal.getIncomeType()]);
            et_deal_create_commission_value.setText(deal.getCommissionInfo());
            // A discount of 0 leaves the field untouched, so it shows empty rather than "0".
            if(deal.getDiscount()!=0){
                et_deal_create_discount_value.setText(deal.getDiscount()+"");
            }
            et_deal_create_contract.setText(deal.getContractTitle());
            et_deal_create_contract_number.setText(deal.getContractNumber());

            // Each contract date is written only when it is nonzero, so unset dates keep the field
            // empty.
            if(deal.getContractBeginAt()!=0){
                et_deal_create_contract_start_date.setText(DateUtils.formatDate(deal.getContractBeginAt()));
            }
            if(deal.getContractEndAt()!=0){
                et_deal_create_contract_end_date.setText(DateUtils.formatDate(deal.getContractEndAt()));
            }

        }
    }

    /*---------------------- basic info ------------------*/
    /**
     * 展开更多 - 基本信息
     */
    @OnClick(R.id.rl_deal_create_info_more)
    void more(){
        rl_deal_create_info_more.setVisibility(View.GONE);
        rl_deal_create_basic_more.setVisibility(View.VISIBLE);
        rl_deal_create_contract_more.setVisibility(View.VISIBLE);
    }

    /**
     * 成交时间选择
     */
    @OnClick({R.id.ll_deal_create_date,R.id.et_deal_create_date})
    void dealDate(View view){
        // The picker opens on today's date, shifted by the application's time delta and formatted
        // as yyyyMMdd.
        selectedTime = System.currentTimeMillis() + JingleApplication.getTimeDelta();
        Date date = new Date(selectedTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        DatePickerPopup datePicker =new DatePickerPopup(getActivity(), sdf.format(date), new SelectCallback() {
            @Override
            public void onSelect(String msg) {
            }

            @Override
            public void onSelectAt(String time, int state) throws ParseException {
                // The chosen day is stored as 23:59 on that day. This picker uses onSelectAt,
                // while the contract pickers use onSelect.
                deal.setDealAt(DateUtils.parse(time + " 23:59"));
            }
        });

        // The window is dimmed to half opacity while the popup is shown, and the dismiss listener
        // restores full opacity.
        WindowManager.LayoutParams lp =  getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        datePicker.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        datePicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                // The date field is refreshed only on dismiss, and only once the deal has a date.
                if (deal.getDealAt() != 0) {
                    et_deal_create_date.setText(DateUtils.formatDate(deal.getDealAt()));
                }
            }
        });
    }

    /**
     * 选择收入类型
     */
    @OnClick({R.id.ll_deal_create_basic_income_type,R.id.et_deal_create_income_type_value})
    void incomeType(View view){
        // Arrays.asList returns a fixed-size list, so the copy into an ArrayList is what lets
        // remove(0) work.
        List<String> mList = new ArrayList<>(Arrays.asList(incomeTypes));
        mList.remove(0);
        new BottomListPopup(hostFragment.getActivity(), view, mList, new SelectCallback() {

            @Override
            public void onSelect(String msg) throws ParseException {
            }

            @Override
            public void onSelectAt(String msg, int at) throws ParseException {
                et_deal_create_income_type_value.setText(msg);
                if(deal == null){
                    deal = new DealBean();
                }
                // at is the position in the shortened list, which starts at the array's second
                // entry.
                deal.setIncomeType(at);
            }
        }).setTitle(R.string.deal_income_type);
    }
    /*---------------------- basic info - done ---------------*/
    /*---------------------- contract -------------------*/

    /**
     * 合同起始日期
     */
    @OnClick({R.id.ll_deal_create_contract_start_date,R.id.et_deal_create_contract_start_date})
    void contractStartTime(View view){
        // selectedTime is reset to the current adjusted time here. If the popup closes without a
        // selection, the dismiss listener still stores this value as the start date.
        selectedTime = System.currentTimeMillis() + JingleApplication.getTimeDelta();
        Date date = new Date(selectedTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        DatePickerPopup datePicker =new DatePickerPopup(getActivity(), sdf.format(date), new SelectCallback() {
            @Override
            public void onSelect(String msg) {
                try {
                    String time = msg+" 23:59";
                    // A parse failure is only printed, and selectedTime keeps the value set when
                    // the picker opened.
                    selectedTime = DateUtils.parse(time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSelectAt(String time, int state) throws ParseException {
            }
        });

        WindowManager.LayoutParams lp =  getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        datePicker.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        datePicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                if (deal == null) {
                    deal = new DealBean();
                }
                // The start date is written on every dismiss, whether or not a date was picked.
                deal.setContractBeginAt(selectedTime);
                String time = DateUtils.formatDate(selectedTime);
                et_deal_create_contract_start_date.setText(time);
            }
        });
    }

    /**
     * 合同结束日期
     */
    @OnClick({R.id.ll_deal_create_contract_end_date,R.id.et_deal_create_contract_end_date})
    void contractEndTime(View view){
        // Works the same way as contractStartTime but writes the contract end date. Closing
        // without a pick stores the current adjusted time.
        selectedTime = System.currentTimeMillis() + JingleApplication.getTimeDelta();
        Date date = new Date(selectedTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        DatePickerPopup datePicker =new DatePickerPopup(getActivity(), sdf.format(date), new SelectCallback() {
            @Override
            public void onSelect(String msg) {
                try {
                    String time = msg+" 23:59";
                    selectedTime = DateUtils.parse(time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSelectAt(String time, int state) throws ParseException {
            }
        });

        WindowManager.LayoutParams lp =  getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        datePicker.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        datePicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                if (deal == null) {
                    deal = new DealBean();
                }
                // No check ensures the end date falls after the start date.
                deal.setContractEndAt(selectedTime);
                String time = DateUtils.formatDate(selectedTime);
                et_deal_create_contract_end_date.setText(time);
            }
        });
    }

    /*---------------------- contract - done -------------------*/

    /*---------------------- remark -------------------*/
    @OnClick({R.id.ll_sale_opportunity_create_remark,R.id.et_deal_create_remark})
    void remark(View view){
        String remarkTitle = getResources().getString(R.string.contact_remark_title);
        // The input page comes from the activity's fragment cache, so the callback set below
        // applies to that cached instance.
        PublicUpdateInputFragment inputFragment=(PublicUpdateInputFragment) getBaseActivity().
                fragmentCache.getFragment(PublicUpdateInputFragment.class,1);
        Bundle bundle = new Bundle();
        // The input page receives the remark title, a hint, the current remark and a limit of 200
        // characters. It also receives this fragment's class under "fragment_logo".
        PublicUpdate<String> update = new PublicUpdate(remarkTitle,"",remarkTitle+ ",200字以内");
        update.setText(deal.getRemark());
        update.setMaxLength(200);
        bundle.putSerializable("fragment_params", update);
        bundle.putSerializable("fragment_logo", hostFragment.getClass());
        inputFragment.setInputCallback(new PublicUpdateInputFragment.InputCallback() {
            @Override
            public void onInputConfirmed(String input) {
                if(deal == null){
                    deal = new DealBean();
                }
                deal.setRemark(input);
                // An empty remark shows the placeholder string instead of blank text, while deal
                // stores the empty input.
                if(!StringUtils.isEmpty(input)){
                    et_deal_create_remark.setText(input);
                }else{
                    et_deal_create_remark.setText(R.string.public_create_input_into);
                }
            }
        });
        switchFragment(inputFragment.getClass(), bundle, 1);
    }

    /*---------------------- remark - done -------------------*/


    @Override
    public void onClick(View view) {
        // The save tap sets submitted before validateInput, so that run reports errors. Because
        // submitted stays true, onStop then skips its silent copy.
        switch (view.getId()){
            case R.id.title_rightLayout:
                submitted=true;
                if(validateInput()){
                    submitDeal();
                }
                break;
            case R.id.title_leftLayout: onFinish();break;
        }
    }

    /**
     * Returns false when a check fails. When submitted is false, the required-field checks are
     * skipped and the method only copies values into deal.
     */
    private boolean validateInput(){
        boolean result = true;

        try {

            if(deal == null){
                deal = new DealBean();
            }

            /* "金额" 必填 */
            String money = et_deal_create_money.getText().toString().trim();
            if(!StringUtils.isEmpty(money)) {
                // The pattern allows an optional single plus sign, digits, and an optional
                // fraction. After commas are removed, "1,234.50" becomes "1234.50" and matches,
                // while "12." and "-5" fail.
                Pattern moneyPattern = Pattern.compile("^[+]{0,1}\\d+(\\.\\d+)?$");
                Matcher matcher = moneyPattern.matcher(money.replace(",", ""));//把逗号去掉
                if(matcher.matches()) {
                    deal.setDealMoney(money.replace(",", ""));
                }else {
                    if(submitted) {
                        ToastUtils.showShort(AppContext.getContext(), R.string.sale_create_money_erorr);
                        result = false;
                    }
                }
            }else {
                if(submitted) {
                    ToastUtils.showShort(AppContext.getContext(), R.string.sale_create_money_empty);
                    result = false;
                }
            }
            // The customer is checked by deal's customer id, because the customer field is not
            // read back into deal here.
            if(StringUtils.isEmpty(deal.getCustomerId()) && submitted){
                ToastUtils.showShort(AppContext.getContext(), R.string.sale_create_consumer_empty);
                result = false;
            }

            if(StringUtils.isEmpty(deal.getOwnerId())){
                deal.setOwnerId(PreferenceUtils.getString("user_id", ""));
                deal.setOwnerName(PreferenceUtils.getString("user_name", ""));
            }

            if(deal.getDealAt() == 0 && submitted){
                ToastUtils.showShort(AppContext.getContext(), R.string.deal_create_time_empty);
                result = false;
            }

            String commission = et_deal_create_commission_value.getText().toString();
            String discount = et_deal_create_discount_value.getText().toString();
            String contract = et_deal_create_contract.getText().toString().trim();
            String contractNumber = et_deal_create_contract_number.getText().toString().trim();

            // Integer.valueOf throws for text such as "9.5". That jumps to the catch below, which
            // skips the contract and commission setters and returns false.
            deal.setDiscount(StringUtils.isEmpty(discount)? 0 :Integer.valueOf(discount));
            deal.setContractTitle(contract);
            deal.setContractNumber(contractNumber);
            deal.setCommissionInfo(commission);
        }catch (NumberFormatException e){
            e.printStackTrace();
            ToastUtils.showShort(AppContext.getContext(), R.string.public_input_format_error);
            result =false;
        }finally {
            // Returning from finally makes the method give back result, including the false set in
            // the catch.
            return result;
        }
    }

    private void submitDeal() {
        // The loading dialog stays up until a DealEvent arrives, because the update's outcome is
        // delivered asynchronously.
        ensureLoadingDialog();
        ServiceLocator.getInstance()
                .createService(DealBusiness.class, IDealBusiness.class).dealUpdate(deal);
    }

    /**
     * 处理成交更新结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DealEvent event){
        // The dialog closes on every DealEvent, whatever its code.
        dismissLoadingDialog();

        // Code 41100 leaves the page without a toast.
        if(event.getCode()==41100) {
            onFinish();
        }
        if(event.getCode()== 0) {
            // A success returns to the previous page only for the "deal_update" method and a
            // returned bean with a non-empty id. Any other event keeps the page open.
            if("deal_update".equals(event.getMethod()) && null!=event.getDealBean()&& !StringUtils.isEmpty(event.getDealBean().getId())){
                ToastUtils.showShort(ViewUtils.getContext(), R.string.modify_sucess);
                onFinish();
            }
        }
    }


    /**
     * 折扣输入不超过100
     */
    private class DiscountWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The watcher reads the field itself rather than s.
            String discount = et_deal_create_discount_value.getText().toString().trim();
            if(!StringUtils.isEmpty(discount)){
                // The value is clamped. Typing "150" replaces the text with "100", and the setText
                // call fires this method again, but 100 is not above 100, so the recursion stops.
                if(StringUtils.toInt(discount) > 100){
                    et_deal_create_discount_value.setText("100");
                    // setText resets the cursor, so it is moved back to the end of the text.
                    et_deal_create_discount_value.setSelection(et_deal_create_discount_value.getText().length());
                    if(deal == null){
                        deal = new DealBean();
                    }
                    // deal is updated directly, so the clamped value holds even before
                    // validateInput runs.
                    deal.setDiscount(100);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
