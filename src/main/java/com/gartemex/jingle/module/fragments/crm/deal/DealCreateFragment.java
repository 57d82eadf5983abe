/*
 * Form screen for entering a new deal and sending it to the deal service. One DealBean in the deal
 * field carries the form state. onResume reads any consumer passed in through the arguments, then
 * fillForm copies the bean into the widgets. The pickers and the remark page write into the bean
 * and the matching box directly, and validateInput copies the typed money, contract, commission,
 * discount and number back into it. The save button sets submitting, validates with toasts and
 * calls submitDeal, and the reply arrives as a DealEvent on the main thread, which closes the page
 * on success. onStop also validates silently, so typed values are stored in the bean and refilled
 * on the next resume.
 */
package com.gartemex.jingle.module.fragments.crm.deal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.gartemex.jingle.module.business.IDealBusiness;
import com.gartemex.jingle.module.business.imp.DealBusiness;
import com.gartemex.jingle.module.entity.PublicUpdate;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.DealBean;
import com.gartemex.jingle.module.entity.event.DealEvent;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;

import java.io.Serializable;
import java.text.DateFormat;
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

public class DealCreateFragment extends JingleBaseFragment {

    /**
     * Outer-fragment reference used inside the anonymous callbacks, where this would mean the
     * callback.
     */
    private JingleBaseFragment self = this;

    @Bind(R.id.rl_deal_create_info_more)
    RelativeLayout rl_deal_create_info_more;

    @Bind(R.id.rl_deal_create_basic_more)
    RelativeLayout rl_deal_create_basic_more;

    @Bind(R.id.rl_deal_create_contract_more)
    RelativeLayout rl_deal_create_contract_more;

    @Bind(R.id.et_deal_create_money)
    RealNumberEditText et_deal_create_money;

    @Bind(R.id.et_deal_create_consumer)
    EditText et_deal_create_consumer;

    @Bind(R.id.et_deal_create_date)
    EditText et_deal_create_date;

    @Bind(R.id.et_deal_create_income_type_value)
    EditText et_deal_create_income_type_value;

    @Bind(R.id.et_deal_create_discount_value)
    EditText et_deal_create_discount_value;

    @Bind(R.id.et_deal_create_commission_value)
    EditText et_deal_create_commission_value;

    @Bind(R.id.et_deal_create_contract)
    EditText et_deal_create_contract;

    @Bind(R.id.et_deal_create_contract_number)
    EditText et_deal_create_contract_number;

    @Bind(R.id.et_deal_create_contract_start_date)
    EditText et_deal_create_contract_start_date;

    @Bind(R.id.et_deal_create_contract_end_date)
    EditText et_deal_create_contract_end_date;

    @Bind(R.id.et_deal_create_remark)
    EditText et_deal_create_remark;


    private Bundle arguments;
    private ConsumerBean consumer;
    /**
     * Page that onFinish returns to. It is set only when the arguments carry
     * fragment_params_class; otherwise it keeps its last value.
     */
    private Class paramClass;

    /**
     * Loaded in initTitleBar. incomeType shows every entry except the first.
     */
    private String[] incomeTypes;

    /**
     * True while a save is in progress. It turns on the validation toasts and makes onStop skip
     * its silent check. It is cleared when validation fails and when onResume runs with resumed
     * false.
     */
    private boolean submitting = false;


    /**
     * Created lazily by whichever method first needs it. It lives as long as the fragment
     * instance, so the form contents are refilled from it on each resume.
     */
    private DealBean deal;

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    /**
     * Builds the root view and the title bar. Passing this as the listener routes the back and
     * save taps to onDebouncedClick.
     */
    @Override
    public void initData() {
        rootView = ViewUtils.inflate(R.layout.fragment_deal_create);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_deal_create);
        String rightContent = getResources().getString(R.string.connect_contact_create_title_save);
        commonTitle.showLeftIconWithRightText(R.string.deal_create, R.mipmap.btn_pub_title_back, rightContent, this);
    }

    /**
     * Makes the activity's back button act like the title-bar back button and attaches a watcher
     * that caps the discount at 100. It is called from onResume when resumed is false.
     */
    @Override
    public void initListeners() {

        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                onFinish();
            }
        });

        DiscountWatcher discountWatcher = new DiscountWatcher();

        et_deal_create_discount_value.addTextChangedListener(discountWatcher);
    }

    /**
     * Returns to the page recorded in paramClass, then collapses the form so the next visit starts
     * with only the info section showing.
     */
    private void onFinish() {
        startPageWithTransition(paramClass, null, 1, 2);
        rl_deal_create_info_more.setVisibility(View.VISIBLE);
        rl_deal_create_basic_more.setVisibility(View.GONE);
        rl_deal_create_contract_more.setVisibility(View.GONE);
    }

    @Override
    public void initTitleBar() {
        incomeTypes = getResources().getStringArray(R.array.deal_income_type);
    }

    /**
     * resumed is a flag kept by the base class. When it is false, listeners are attached and
     * leftover submitting state is cleared; otherwise the flag is only reset.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!resumed) {
            initListeners();
            submitting = false;
        } else {
            resumed = false;
        }
        // Arguments are read before fillForm, so a consumer picked on another page is already in
        // the bean when the widgets are filled.
        readArguments();
        fillForm();
    }

    /**
     * With submitting false, validateInput shows no toasts for missing values and only stores what
     * is valid, though a non-numeric discount still raises its format toast. During a save the
     * check is skipped because it has already run.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!this.submitting) {
            this.validateInput();
        }
    }

    /**
     * Any non-null fragment_params makes sure the bean exists, but only a ConsumerBean changes it,
     * setting the customer id and name.
     */
    private void readArguments() {
        arguments = getArguments();
        Serializable params = arguments.getSerializable("fragment_params");
        if (arguments != null && arguments.getSerializable("fragment_params_class") != null) {
            paramClass = (Class) arguments.getSerializable("fragment_params_class");
        }

        // 删除选人页面
        if (params != null) {
            if (deal == null) {
                deal = new DealBean();
                deal.setOwnerName(PreferenceUtils.getString("user_name", ""));
                deal.setOwnerId(PreferenceUtils.getString("user_id", ""));
            }
            // The consumer picker is removed from the activity's fragment cache once its result
            // has been taken.
            if (params instanceof ConsumerBean) {
                consumer = (ConsumerBean) params;
                deal.setCustomerId(consumer.getId());
                deal.setCustomerName(consumer.getName());
                getBaseActivity().fragmentCache.removeCachedFragment(com.gartemex.jingle.module.fragments.crm.consumer.ConsumerSelectFragment.class);
            }
        }
    }

    /**
     * Money, remark, discount and the contract dates are written only when set, so an unset value
     * leaves whatever the box already holds. The deal date, by contrast, is cleared when it is
     * zero. A discount of 0 counts as unset here.
     */
    private void fillForm() {
        if (deal == null) {
            deal = new DealBean();
            deal.setOwnerName(PreferenceUtils.getString("user_name", ""));
            deal.setOwnerId(PreferenceUtils.getString("user_id", ""));
        }

        if (!StringUtils.isEmpty(deal.getDealMoney())) {
            et_deal_create_money.setText(StringUtils.formatMoney(deal.getDealMoney()));
        }

        et_deal_create_consumer.setText(deal.getCustomerName());

        if (deal.getDealAt() != 0) {
            et_deal_create_date.setText(DateUtils.formatDate(deal.getDealAt()));
        } else {
            et_deal_create_date.setText(null);
        }

        if (!StringUtils.isEmpty(deal.getRemark())) {
            et_deal_create_remark.setText(deal.getRemark());
        }

        // Covers a bean created by incomeType, a date picker, the remark callback or
        // validateInput, all of which leave the owner empty.
        if (StringUtils.isEmpty(deal.getOwnerId())) {
            deal.setOwnerId(PreferenceUtils.getString("user_id", ""));
            deal.setOwnerName(PreferenceUtils.getString("user_name", ""));
        }
        // getIncomeType is used directly as an index into AppConfig.COST_TYPES. incomeType stores
        // the picked position there.
        et_deal_create_income_type_value.setText(AppConfig.COST_TYPES[deal.getIncomeType()]);

        et_deal_create_commission_value.setText(deal.getCommissionInfo());

        if (deal.getDiscount() != 0) {
            et_deal_create_discount_value.setText("" + deal.getDiscount());
        }

        et_deal_create_contract.setText(deal.getContractTitle());

        et_deal_create_contract_number.setText(deal.getContractNumber());

        if (deal.getContractBeginAt() != 0) {
            et_deal_create_contract_start_date.setText(DateUtils.formatDate(deal.getContractBeginAt()));
        }

        if (deal.getContractEndAt() != 0) {
            et_deal_create_contract_end_date.setText(DateUtils.formatDate(deal.getContractEndAt()));
        }
    }

    /**
     * Save sets submitting before validating, so the toasts appear and missing values fail the
     * check. On failure the flag is reset so onStop validates silently again. On success it stays
     * set while the request runs.
     */
    @Override
    public void onDebouncedClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftLayout:
                // 返回
                onFinish();
                break;
            case R.id.title_rightLayout:
                this.submitting = true;
                if (this.validateInput()) {
                    submitDeal();
                } else {
                    this.submitting = false;
                }
                break;
            default:
                break;
        }
    }


    /**
     * Expands the form. onFinish restores the collapsed state.
     */
    @OnClick(R.id.rl_deal_create_info_more)
    void more() {
        rl_deal_create_info_more.setVisibility(View.GONE);
        rl_deal_create_basic_more.setVisibility(View.VISIBLE);
        rl_deal_create_contract_more.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the consumer picker with this class under both argument keys. When this fragment's
     * arguments later carry a ConsumerBean, readArguments applies it on the next resume.
     */
    @OnClick({R.id.et_deal_create_consumer, R.id.ll_deal_consumer})
    void chooseConsumer(View v) {
        Bundle arg = new Bundle();
        arg.putSerializable("fragment_params", this.getClass());
        arg.putSerializable("fragment_params_class", this.getClass());
        startPageWithTransition(com.gartemex.jingle.module.fragments.crm.consumer.ConsumerSelectFragment.class, arg, 1, 1);
    }

    /**
     * Shared scratch value for the three date pickers. Each picker first sets it to the current
     * time plus JingleApplication.getTimeDelta(), and the contract pickers overwrite it with the
     * picked day before their dismiss handlers read it.
     */
    private long selectedTime = 0;

    /**
     * The picker opens on the current day, formatted as yyyyMMdd. Unlike the contract pickers, the
     * pick goes straight into the bean through onSelectAt.
     */
    @OnClick({R.id.et_deal_create_date, R.id.ll_deal_create_date})
    void dealDate(View view) {
        selectedTime = System.currentTimeMillis() + JingleApplication.getTimeDelta();
        Date date = new Date(selectedTime);
        DateFormat format = new SimpleDateFormat("yyyyMMdd");
        DatePickerPopup mChooseDatePopwindow = new DatePickerPopup(getActivity(),
                format.format(date), new SelectCallback() {

            @Override
            public void onSelectAt(String item, int position) throws ParseException {
                // Appending 23:59 stores the picked day at its last minute. A ParseException from
                // DateUtils.parse propagates out of the callback.
                item += " 23:59";
                deal.setDealAt(DateUtils.parse(item));
            }

            @Override
            public void onSelect(String item) {

            }
        });
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the activity window to half opacity while the popup is open; onDismiss restores
        // full opacity.
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        mChooseDatePopwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        mChooseDatePopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                // Only a stored deal date is written back, so a dismiss with no date ever picked
                // leaves the box as it was.
                if (deal.getDealAt() != 0)
                    et_deal_create_date.setText(DateUtils.formatDate(deal.getDealAt()));
            }
        });
    }

    /**
     * The popup lists incomeTypes without its first entry, so position counts from the second
     * array entry. For example, picking the first shown item stores 0.
     */
    @OnClick({R.id.et_deal_create_income_type_value, R.id.ll_deal_create_basic_income_type})
    void incomeType(View v) {
        List<String> strs = new ArrayList<>(Arrays.asList(incomeTypes));
        strs.remove(0);
        BottomListPopup popup = new BottomListPopup(
                self.getActivity(), v, strs,
                new SelectCallback() {
                    @Override
                    public void onSelect(String item) throws ParseException {

                    }

                    @Override
                    public void onSelectAt(String item, int position) throws ParseException {
                        et_deal_create_income_type_value.setText(item);
                        if (deal == null) {
                            deal = new DealBean();
                        }
                        // The box shows the picked label at once, while the bean keeps only the
                        // position.
                        deal.setIncomeType(position);
                    }
                });
        popup.setTitle(R.string.deal_income_type);
    }

    /**
     * The pick lands in selectedTime through onSelect and is applied only on dismiss, after it is
     * checked against the end date.
     */
    @OnClick({R.id.et_deal_create_contract_start_date, R.id.ll_deal_create_contract_start_date})
    void contractStartTime(View view) {
        selectedTime = System.currentTimeMillis() + JingleApplication.getTimeDelta();
        Date date = new Date(selectedTime);
        DateFormat format = new SimpleDateFormat("yyyyMMdd");
        DatePickerPopup mChooseDatePopwindow = new DatePickerPopup(getActivity(),
                format.format(date), new SelectCallback() {

            @Override
            public void onSelectAt(String item, int position) throws ParseException {

            }

            @Override
            public void onSelect(String item) {
                try {
                    item += " 23:59";
                    selectedTime = DateUtils.parse(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        mChooseDatePopwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        mChooseDatePopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                if (deal==null) {
                    deal = new DealBean();
                }
                // A start later than a set end date is refused with a toast, and the old start is
                // kept. With no end date (0), any start is accepted. For example, with the end on
                // day 10 and a start picked on day 12, selectedTime is greater, so the toast
                // shows.
                if (deal.getContractEndAt()!= 0 && selectedTime > deal.getContractEndAt()) {
                    ToastUtils.showShort(AppContext.getContext(), R.string.date_start_error);
                } else {
                    deal.setContractBeginAt(selectedTime);
                    String newDate = DateUtils.formatDate(selectedTime);
                    et_deal_create_contract_start_date.setText(newDate);
                }
            }
        });
    }

    @OnClick({R.id.et_deal_create_contract_end_date, R.id.ll_deal_create_contract_end_date})
    void contractEndTime(View view) {
        selectedTime = System.currentTimeMillis() + JingleApplication.getTimeDelta();
        Date date = new Date(selectedTime);
        DateFormat format = new SimpleDateFormat("yyyyMMdd");
        DatePickerPopup mChooseDatePopwindow = new DatePickerPopup(getActivity(),
                format.format(date), new SelectCallback() {

            @Override
            public void onSelectAt(String item, int position) throws ParseException {

            }

            @Override
            public void onSelect(String item) {
                try {
                    item += " 23:59";
                    selectedTime = DateUtils.parse(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        mChooseDatePopwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        mChooseDatePopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                if (deal==null) {
                    deal = new DealBean();
                }
                // An end earlier than the start is refused. When no start is set (0), every
                // positive time passes. Start and end on the same day are both at 23:59, are
                // equal, and are accepted.
                if (selectedTime < deal.getContractBeginAt()) {
                    ToastUtils.showShort(AppContext.getContext(), R.string.date_end_error);
                } else {
                    deal.setContractEndAt(selectedTime);
                    String newDate = DateUtils.formatDate(selectedTime);
                    et_deal_create_contract_end_date.setText(newDate);
                }
            }
        });

    }

    /**
     * Reuses the cached input page and gives it the current remark, the title, a hint and a cap.
     * It registers a callback before switching to that page, so the typed text comes back through
     * onInputConfirmed.
     */
    @OnClick({R.id.et_deal_create_remark, R.id.ll_sale_opportunity_create_remark})
    void remark(View v) {
        String title = getResources().getString(R.string.contact_remark_title);
        Bundle argument = new Bundle();
        PublicUpdateInputFragment fragment = (PublicUpdateInputFragment) getBaseActivity()
                .fragmentCache.getFragment(PublicUpdateInputFragment.class, 1);

        // The hint is built from the title. setMaxLength below limits the input to 200 characters.
        PublicUpdate com = new PublicUpdate(title, "", title + ",200字以内");
        com.setText(deal.getRemark());
        com.setMaxLength(200);
        argument.putSerializable("fragment_params", com);
        argument.putSerializable("fragment_logo", self.getClass());

        PublicUpdateInputFragment.InputCallback callback = new PublicUpdateInputFragment.InputCallback() {
            @Override
            public void onInputConfirmed(String newContent) {
                if (deal==null) {
                    deal = new DealBean();
                }
                deal.setRemark(newContent);
                // An empty remark is still stored in the bean, but the box then shows the
                // placeholder prompt instead of blank text.
                if (!StringUtils.isEmpty(newContent)) {
                    et_deal_create_remark.setText(newContent);
                } else {
                    et_deal_create_remark.setText(R.string.public_create_input_into);
                }
            }
        };

        fragment.setInputCallback(callback);

        switchFragment(fragment.getClass(), argument, 1);
    }


    /**
     * Checks the form and copies it into deal. Failures and toasts for money, consumer and deal
     * date depend on submitting, so silent calls from onStop only store valid values. Contract,
     * commission, discount and number are copied either way.
     */
    private boolean validateInput() {
        boolean validate = true;
        try {
            if (deal==null) {
                deal = new DealBean();
            }
            String moneyStr = et_deal_create_money.getText().toString().trim();
            if (!StringUtils.isEmpty(moneyStr)) {
                String money = moneyStr;
                // After commas are removed, the amount must be 1 to 15 digits, optionally followed
                // by a point and up to 3 decimals. For example, 1,234.50 becomes 1234.50 and
                // passes, and 1234. passes, but 12.3456 and .5 fail. Only a passing amount is
                // stored, without commas.
                String MONEY_PATTERN = "^\\d{1,15}(?=\\.)\\.\\d{0,3}$|^\\d{1,15}$";
                Pattern p = Pattern.compile(MONEY_PATTERN);
                Matcher pm = p.matcher(money.replace(",", ""));
                if (!pm.matches()) {
                    if (submitting) {
                        ToastUtils.showShort(AppContext.getContext(), R.string.sale_create_money_erorr);
                        validate = false;
                    }
                } else {
                    deal.setDealMoney(money.replace(",", ""));
                }
            } else {
                if (submitting) {
                    ToastUtils.showShort(AppContext.getContext(), R.string.sale_create_money_empty);
                    validate = false;
                }
            }
            // The consumer is checked in the bean rather than in the box, because only
            // readArguments sets the customer id.
            if (StringUtils.isEmpty(deal.getCustomerId())) {
                if (submitting) {
                    ToastUtils.showShort(AppContext.getContext(), R.string.sale_create_consumer_empty);
                    validate = false;
                }
            }
            if (StringUtils.isEmpty(deal.getOwnerId())) {
                deal.setOwnerId(PreferenceUtils.getString("user_id",""));
                deal.setOwnerName(PreferenceUtils.getString("user_name",""));
            }
            if (deal.getDealAt()==0) {
                if (submitting) {
                    ToastUtils.showShort(AppContext.getContext(), R.string.deal_create_time_empty);
                    validate = false;
                }
            }
            String contract = this.et_deal_create_contract.getText().toString().trim();
            String commission = this.et_deal_create_commission_value.getText().toString().trim();
            String discount = this.et_deal_create_discount_value.getText().toString();
            String contractNum = this.et_deal_create_contract_number.getText().toString().trim();
            if (!StringUtils.isEmpty(contract)) {
                deal.setContractTitle(contract);
            }
            if (!StringUtils.isEmpty(commission)) {
                deal.setCommissionInfo(commission);
            }
            // A discount above 100 is stored as 100, so 150 becomes 100, and an empty box stores
            // 0. Non-numeric text makes Integer.valueOf throw; the catch turns that into a format
            // toast and a false result, even outside a save.
            if (!StringUtils.isEmpty(discount)) {
                if (Integer.valueOf(discount) > 100) {
                    discount = "100";
                }
                deal.setDiscount(Integer.valueOf(discount));
            } else {
                deal.setDiscount(0);
            }

            if (!StringUtils.isEmpty(contractNum)) {
                deal.setContractNumber(contractNum);
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtils.showShort(AppContext.getContext(), R.string.public_input_format_error);
            validate = false;
        } finally {
            return validate;
        }

    }

    /**
     * Shows the loading dialog and hands the bean to the deal service. The result is not returned
     * here; it arrives as a DealEvent in onEventMainThread.
     */
    private void submitDeal() {
        ensureLoadingDialog();
        IDealBusiness business = ServiceLocator.getInstance().createService(DealBusiness.class, IDealBusiness.class);
        business.dealCreate(deal);
    }

    /**
     * EventBus delivers this on the main thread. Success needs code 0 and a returned bean with a
     * non-empty id; the fragment then drops itself from the cache and the activity before going
     * back. Any other reply only closes the loading dialog and leaves the form filled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DealEvent event) {
        dismissLoadingDialog();
        if (event.getCode() == 0 && event.getDealBean() != null && !StringUtils.isEmpty(event.getDealBean().getId())) {
            ToastUtils.showShort(ViewUtils.getContext(), R.string.create_success);
            getBaseActivity().fragmentCache.removeCachedFragment(DealCreateFragment.class);
            this.removeFragment(DealCreateFragment.class);
            this.onFinish();
        }
    }

    /**
     * 折扣最入百分百
     */
    private class DiscountWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Reads the box itself rather than s.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String value = et_deal_create_discount_value.getText().toString().trim();
            if (!StringUtils.isEmpty(value)) {
                if (StringUtils.toInt(value) > 100) {
                    // setText fires this watcher again, but 100 is not above 100, so the nested
                    // call changes nothing. The cursor is moved to the end because setText resets
                    // it.
                    et_deal_create_discount_value.setText("100");
                    et_deal_create_discount_value.setSelection(et_deal_create_discount_value.getText().length());
                    if (deal==null) {
                        deal = new DealBean();
                    }
                    deal.setDiscount(100);
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }
}
