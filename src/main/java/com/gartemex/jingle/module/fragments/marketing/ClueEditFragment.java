/*
 * Lets the user edit one sales clue passed in the fragment arguments, fills the form from it, and
 * on save sends the clue to the clue business service. When the update event comes back, it
 * navigates away. validateAndCollect copies the form into the shared clue object and is called
 * both by the save button and by onStop. The isSaving flag decides whether an empty name or phone
 * blocks saving in the failed stage. The stage popup, the remark input page and the time picker
 * write their results into that same clue. onEventMainThread receives the save result and either
 * returns to the entry page or offers the clue list.
 */
package com.gartemex.jingle.module.fragments.marketing;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.callback.BottomListPopup;
import com.gartemex.jingle.common.ui.views.callback.SelectCallback;
import com.gartemex.jingle.common.ui.views.time.TimePickerPopup;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.IClueBusiness;
import com.gartemex.jingle.module.business.imp.ClueBusiness;
import com.gartemex.jingle.module.call.ApkInstallCallback;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.PublicUpdate;
import com.gartemex.jingle.module.entity.bean.ClueBean;
import com.gartemex.jingle.module.entity.event.MarketingEvent;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：编辑一条线索
 *
 */
public class ClueEditFragment extends JingleBaseFragment {
    @Bind(R.id.et_sale_clue_name)               EditText et_sale_clue_name;             //客户姓名
    @Bind(R.id.et_sale_clue_phone)              EditText et_sale_clue_phone;            //手机
    @Bind(R.id.tv_sale_clue_stage)              TextView tv_sale_clue_stage;            //销售阶段
    @Bind(R.id.et_sale_clue_company_name)       EditText et_sale_clue_company_name;     //客户公司
    @Bind(R.id.et_sale_clue_address)            EditText et_sale_clue_address;          //客户地址
    @Bind(R.id.et_sale_clue_source)             EditText et_sale_clue_source;           //来源
    @Bind(R.id.et_sale_clue_remark_value)       EditText et_sale_clue_remark_value;     //销售线索的备注
    @Bind(R.id.et_clue_appointment_time)        EditText et_clue_appointment_time;      //预约呼叫时间
    @Bind(R.id.ll_sale_clue_stage)              LinearLayout ll_sale_clue_stage;
    @Bind(R.id.view_sale_clue_halving_2)        View view_sale_clue_halving_2;
    @Bind(R.id.view_sale_clue_halving_3)        View view_sale_clue_halving_3;

    /**
     * Lets anonymous callbacks below refer to the fragment itself, where this would mean the
     * callback.
     */
    private JingleBaseFragment self = this;
    /**
     * The clue being edited. fillClueData reads it, and validateAndCollect and the popup callbacks
     * write it. It is set to null after a successful update, so a later onResume of this instance
     * leaves at once.
     */
    private ClueBean clue;
    /**
     * Page to return to in onFinish. When null or not cached, the clue detail page is used.
     */
    private  Class fragmentClass;           //从哪里进入的标记值
    private Bundle arguments;
    /**
     * Read from the arguments and set to true when the user picks the failed stage. When the
     * status is failed and this is false, the stage is shown grey and cannot be changed.
     */
    private boolean isOperate = false;      //是否操作的标记  false 没操作 true操作了
    /**
     * True only from the save click until validation fails or an error event arrives. While true,
     * onStop skips collecting, and an empty name or phone counts as an error in the failed stage.
     */
    private boolean isSaving = false;

    /**
     * Stage labels from resources. The label for a status is stageNames[status - 1], except that
     * status SALES_STAGES[5] uses stageNames[status - 2].
     */
    private String[] stageNames;
    /**
     * A copy of stageNames shown in the stage popup. For some statuses the first entry is removed.
     */
    private List<String> stageOptions;        //阶段选择的内容
    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        // The fragment builds its own root view and title here. It passes this as the click
        // listener, and onDebouncedClick handles the title_leftLayout and title_rightLayout ids.
        rootView = ViewUtils.inflate(R.layout.fragment_sale_clue_create);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_sale_cule);
        String str = getResources().getString(R.string.connect_contact_create_title_save);
        commonTitle.showLeftIconWithRightText(R.string.task_clue_edit_title, R.mipmap.btn_pub_title_back, str, this);
    }

    @Override
    public void initListeners() {
        // The host must be a MainActivity, or the cast throws. The system back key then runs
        // onFinish instead of the default back handling.
        MainActivity activity = (MainActivity) getBaseActivity();
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                onFinish();
            }
        });
    }

    @Override
    public void initTitleBar() {
        //手机文本框提示
        et_sale_clue_phone.setHint(R.string.public_create_input_into);
        // onResume and fillClueData both index into stageNames, so it must be loaded before they
        // run.
        stageNames = getResources().getStringArray(R.array.sale_clue_status);
        //手机输入监听器
        PhoneTextWatcher phoneTextWatcher = new PhoneTextWatcher();
        // The watcher strips a +86 prefix and any '+' as the number is entered.
        et_sale_clue_phone.addTextChangedListener(phoneTextWatcher);

        arguments = getArguments();
        if(arguments != null){
            // Without arguments, clue stays null and onResume leaves the page right away.
            fragmentClass = (Class) arguments.getSerializable("fragment_params_class");
            clue = (ClueBean) arguments.getSerializable("fragment_params");
            isOperate = arguments.getBoolean("fragment_params_operate");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no clue there is nothing to edit, so the page returns to where it came from.
        if(clue == null){
            onFinish();
        }else{
            // resumed is a base-class flag. When it is false, the back listener is registered
            // again and isSaving is reset. When it is true, it is only cleared.
            if(!resumed){
                initListeners();
                isSaving = false;
            }else{
                resumed = false;
            }
            // Fields are refilled from clue on every resume. Edits still survive a stop, because
            // onStop has already copied the form into clue.
            fillClueData();
            // The list is rebuilt from stageNames each time, so the first option is removed at
            // most once. For example, with status SALES_STAGES[1] the popup starts at
            // stageNames[1].
            stageOptions = new ArrayList<>(Arrays.asList(stageNames));
            if(clue.getStatus() == AppConfig.SALES_STAGES[1] ||clue.getStatus() == AppConfig.SALES_STAGES[2] ||clue.getStatus() == AppConfig.SALES_STAGES[3] || clue.getStatus() == AppConfig.SALES_STAGES[5] ){
                stageOptions.remove(0); //这些阶段下不再显示第一个选项
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // When the page stops without a save in progress, the form is copied into clue so the text
        // is kept for the next resume. isSaving is false here, so empty fields raise no error, but
        // a bad phone length still shows its toast.
        if(!isSaving){
            if( !validateAndCollect()){
                return;
            }
        }
    }

    @Override
    protected void onDebouncedClick(View v) {
        super.onDebouncedClick(v);
        switch (v.getId()){
            case R.id.title_leftLayout:     //点击回退按钮，返回
                onFinish();
                break;
            case R.id.title_rightLayout:    //点击保存按钮， 修改线索
                // Set before validating, so an empty name or phone is reported for the failed
                // stage. It is reset on failure so that onStop collects again.
                isSaving = true;
                if(validateAndCollect()){
                    ensureLoadingDialog();
                    // The outcome is handled in onEventMainThread as a MarketingEvent with the
                    // method clue_update, which also dismisses the loading dialog.
                    ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).clueUpdate(clue.getTaskId(),clue.getId(), clue);
                }else{
                    isSaving = false;
                }
                break;
        }
    }

    /**
     * 返回进入时的页面（没有则返回线索详情）；同时删除自己
     */
    private void onFinish() {
        // Tries the page recorded in the arguments first and falls back to the cached clue detail
        // page. This fragment is then removed from the cache.
        JingleBaseFragment cacheFragment = (JingleBaseFragment) getBaseActivity().fragmentCache.getFragment(fragmentClass, 1);
        if(cacheFragment == null){
            cacheFragment = (JingleBaseFragment) getBaseActivity().fragmentCache.getFragment(ClueDetailFragment.class, 1);
        }
        startPageWithTransition(cacheFragment.getClass(), null, 1, 2);
        getBaseActivity().fragmentCache.removeCachedFragment(ClueEditFragment.class);
    }


    /**
     * 填充界面上的内容
     */
    private void fillClueData() {
        et_sale_clue_phone.setText(clue.getPhone());
        et_sale_clue_name.setText(clue.getName());

        // Visibility and the normal text color are reset on every fill, so the checks below only
        // need to turn the stage grey.
        ll_sale_clue_stage.setVisibility(View.VISIBLE); // 销售阶段 所有的状态都是可见的
        view_sale_clue_halving_3.setVisibility(View.VISIBLE); // 销售阶段 所有的状态都是可见的
        tv_sale_clue_stage.setTextColor(ViewUtils.getColor(R.color.color_4e4e4e));

        //当线索是 电话办理成功 时销售阶段显示为灰色
        if(clue.getCallStatus() == 2){
            tv_sale_clue_stage.setTextColor(ViewUtils.getColor(R.color.color_cccccc));
        }
        if(clue.getStatus() == AppConfig.SALES_STAGES[3] && !isOperate){
            tv_sale_clue_stage.setTextColor(ViewUtils.getColor(R.color.color_cccccc));
        }
        // In the failed stage, a red divider marks a missing phone (halving_2) or a missing name
        // (halving_3). validateAndCollect uses the same pairing.
        if(clue.getStatus() == AppConfig.SALES_STAGES[3] ){ // 状态为 已失败
            if(StringUtils.isEmpty(clue.getPhone())){
                view_sale_clue_halving_2.setBackgroundColor(ViewUtils.getColor(R.color.color_fd7979));
            }
            if(StringUtils.isEmpty(clue.getName())){
                view_sale_clue_halving_3.setBackgroundColor(ViewUtils.getColor(R.color.color_fd7979));
            }
        }

        et_sale_clue_company_name.setText(clue.getCompanyName());

        // For example, a status of 2 shows stageNames[1], while SALES_STAGES[5] is shifted down by
        // one more index.
        tv_sale_clue_stage.setText(clue.getStatus() == AppConfig.SALES_STAGES[5] ? stageNames[clue.getStatus() - 2]  : stageNames[clue.getStatus() - 1] );//SALES_STAGES[5] 对应的名称下标要减 2
        et_sale_clue_address.setText(clue.getAddress());
        et_sale_clue_source.setText(clue.getSource());
        et_sale_clue_remark_value.setText(clue.getRemark());
        // A null time shows an empty field instead of a formatted date.
        et_clue_appointment_time.setText( clue.getAppointmentTime() == null ? "" : DateUtils.formatDateTime(clue.getAppointmentTime().longValue()));
    }

    /**
     * 备注
     */
    @OnClick({R.id.ll_sale_clue_remark, R.id.et_sale_clue_remark_value})
    void remark(){
        String str = this.getResources().getString(R.string.contact_remark_title);
        PublicUpdateInputFragment fragment = (PublicUpdateInputFragment) getBaseActivity().fragmentCache.getFragment(PublicUpdateInputFragment.class, 1);
        Bundle bundle = new Bundle();
        // The input page starts with the current remark, a hint that includes the limit, and a
        // maximum of 200 characters.
        PublicUpdate publicUpdate = new PublicUpdate( str, "", str + "," + 200 + "字以内");
        publicUpdate.setText(clue.getRemark());
        publicUpdate.setMaxLength(200);
        bundle.putSerializable("fragment_params", publicUpdate);
        // Stores this fragment's class under fragment_logo in the bundle for the input page.
        bundle.putSerializable("fragment_logo",self.getClass());
        // The callback is set on the cached input fragment and replaces any earlier one. The
        // confirmed text goes into both clue and the remark field.
        fragment.setInputCallback(new PublicUpdateInputFragment.InputCallback() {
            @Override
            public void onInputConfirmed(String text) {
                if(clue == null){
                    clue = new ClueBean();
                }
                clue.setRemark(text);
                et_sale_clue_remark_value.setText(text);
            }
        });
        switchFragment(fragment.getClass(), bundle, 1);
    }

    /**
     * 预约呼叫时间
     */
    @OnClick({R.id.ll_clue_appointment, R.id.et_clue_appointment_time})
    void appointment(final View v){
        Date date = new Date(System.currentTimeMillis());
        // The picker starts at the current time, passed as a yyyyMMddHHmmss string.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        TimePickerPopup popup = new TimePickerPopup(getActivity(), simpleDateFormat.format(date), new SelectCallback() {
            @Override
            public void onSelect(String text) {
                // Clearing empties both the stored time and the field.
                clue.setAppointmentTime(null);
                et_clue_appointment_time.setText("");
            }
            @Override
            public void onSelectAt(String longValue, int pos) throws ParseException {
                try {
                    // The chosen value is parsed once to store and again to display. If parsing
                    // fails, the trace is printed and the previous time stays as it was.
                    clue.setAppointmentTime(DateUtils.parseDateTime(longValue));
                    et_clue_appointment_time.setText(DateUtils.formatDateTime(DateUtils.parseDateTime(longValue)));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        popup.setClearText("清空");
        final WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // The window is dimmed to half opacity while the picker is open. The dismiss listener
        // restores full opacity.
        params.alpha = 0.5f;
        getActivity().getWindow().setAttributes(params);

        popup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });
    }

    /**
     * 销售进展
     */
    @OnClick(R.id.ll_sale_clue_stage)
    void saleClueStage(final View v){
        // 当线索状态为 电话办理成功或者是 未操作的已失败状态 不能改
        if(clue.getCallStatus() == 2 || (clue.getStatus() == AppConfig.SALES_STAGES[3] && !isOperate) ){
            // The locked cases are the same ones that grey the stage text in fillClueData, so a
            // grey stage never opens the list.
            return;
        }
        // The popup lists stageOptions. onSelectAt receives the chosen label as longValue, and it
        // is mapped back to a status by comparing it with stageNames.
        BottomListPopup listPopup = new BottomListPopup(self.getActivity(), v, stageOptions, new SelectCallback() {
            @Override
            public void onSelect(String text) throws ParseException {

            }
            @Override
            public void onSelectAt(String longValue, int pos) throws ParseException {
                tv_sale_clue_stage.setText(longValue);
                if(clue == null){
                    clue = new ClueBean();
                }
                if(stageNames[0].equals(longValue)){
                    clue.setStatus(AppConfig.SALES_STAGES[0]);
                }else if(stageNames[1].equals(longValue)){
                    clue.setStatus(AppConfig.SALES_STAGES[1]);
                }else if(stageNames[2].equals(longValue)){
                    clue.setStatus(AppConfig.SALES_STAGES[2]);
                }else if(stageNames[4].equals(longValue)) {
                    clue.setStatus(AppConfig.SALES_STAGES[5]);
                }else if(stageNames[3].equals(longValue)) {
                    // Choosing the failed stage sets isOperate, so on refill the stage stays
                    // editable and black. Empty phone or name fields are marked red immediately.
                    isOperate = true;
                    clue.setStatus(AppConfig.SALES_STAGES[3]);

                    String phone = et_sale_clue_phone.getText().toString();
                    String name = et_sale_clue_name.getText().toString();

                    if(StringUtils.isEmpty(phone) ){
                        view_sale_clue_halving_2.setBackgroundColor(ViewUtils.getColor(R.color.color_fd7979));
                    }

                    if(StringUtils.isEmpty(name) ){
                        view_sale_clue_halving_3.setBackgroundColor(ViewUtils.getColor(R.color.color_fd7979));
                    }
                    return;  //改成已失败时 不参与下面的设置颜色
                }
                // Any other stage clears the red marks that the failed stage may have set.
                view_sale_clue_halving_2.setBackgroundColor(ViewUtils.getColor(R.color.color_f0f0f0));
                view_sale_clue_halving_3.setBackgroundColor(ViewUtils.getColor(R.color.color_f0f0f0));
            }
        });
    }

    /**
     * 验证并收集界面上的数据
     */
    private boolean validateAndCollect() {
        boolean validated = true;

        //客户数据存在校验
        if(clue == null){
            // An empty clue is created here so the copy below always has a target.
            clue = new ClueBean();
        }

        String phone = et_sale_clue_phone.getText().toString();
        String name = et_sale_clue_name.getText().toString();

        // A required name and phone apply only to the failed stage and only while saving. In every
        // other case the dividers are reset to the normal color.
        if( AppConfig.SALES_STAGES[3] == clue.getStatus() ){
            if(StringUtils.isEmpty(phone) && isSaving){
                ToastUtils.showShort(AppContext.getContext(), "请输入手机号");
                view_sale_clue_halving_2.setBackgroundColor( ViewUtils.getColor(R.color.color_fd7979));
                validated = false;
            }else{
                view_sale_clue_halving_2.setBackgroundColor( ViewUtils.getColor(R.color.color_f0f0f0));
            }
            if(StringUtils.isEmpty(name) && isSaving){
                ToastUtils.showShort(AppContext.getContext(), "请输入客户姓名");
                view_sale_clue_halving_3.setBackgroundColor( ViewUtils.getColor(R.color.color_fd7979));
                validated = false;
            }else{
                view_sale_clue_halving_3.setBackgroundColor( ViewUtils.getColor(R.color.color_f0f0f0));
            }
        }

        // Only a non-empty phone is length-checked, with 8 to 13 characters passing. For example,
        // 7 digits fail and an empty phone passes.
        if (!StringUtils.isEmpty(phone) && (phone.length() < 8 || phone.length() > 13)) {
            ToastUtils.showShort(AppContext.getContext(), R.string.code_notify_error_phone);
            validated = false;
        }
        // The form is copied into clue even when validation fails. The return value only tells the
        // caller whether to send the update.
        clue.setName(name);
        clue.setPhone(phone);
        clue.setAddress(et_sale_clue_address.getText().toString());
        clue.setSource(et_sale_clue_source.getText().toString());
        clue.setRemark(et_sale_clue_remark_value.getText().toString());
        clue.setCompanyName(et_sale_clue_company_name.getText().toString());
        return validated;
    }
    //手机文本变化的监听
    private class PhoneTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The cursor's distance from the end is saved so it can be restored after the text
            // shrinks.
            int selectPoint = s.length() - et_sale_clue_phone.getSelectionStart();
            // count > 2 means at least three characters were inserted at once, as in a paste, so
            // only then is a leading +86 dropped. Pasting +8613812345678 (14 characters) leaves
            // 13812345678 (11). setText calls this watcher again, and that second pass finds no
            // prefix.
            if (count > 2 && "+86".equals(s.toString().subSequence(0, 3))) {
                s = s.subSequence(3, s.length());
                et_sale_clue_phone.setText(s);
            }

            // A '+' typed on its own is removed here.
            if (s.toString().contains("+")) {
                s = s.toString().replace("+", "");
                et_sale_clue_phone.setText(s);
            }
            // With the cursor at the end, selectPoint is 0, so the selection goes to the new end,
            // for example 11 after the paste above.
            et_sale_clue_phone.setSelection(s.length() - selectPoint);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * 更新线索  回调
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MarketingEvent event) {
        // The loading dialog is dismissed for any MarketingEvent, and only clue_update is handled
        // further.
        dismissLoadingDialog();
        if ("clue_update".equals(event.getMethod())) {
            if(event.getCode() == 0){
                ToastUtils.showShort(ViewUtils.getContext(), R.string.modify_sucess);
                // Clearing clue before leaving means this instance cannot be resumed with stale
                // data.
                clue = null;
                onFinish();
            }else{
                // Resetting isSaving lets a later stop or save collect and validate normally
                // again.
                isSaving = false;
                // On confirmation, this callback sends the clue, with its serial number blanked,
                // to the clue list page and drops the cached ClueCallFragment.
                ApkInstallCallback apkInstallCallback = new ApkInstallCallback() {
                    @Override
                    public void install(String state) {
                        arguments = new Bundle();
                        clue.setSerialNumber("");
                        arguments.putSerializable("fragment_params", clue);
                        switchFragment(ClueListFragment.class, arguments, 1);
                        getBaseActivity().fragmentCache.removeCachedFragment(ClueCallFragment.class);
                    }
                };
                // Codes 18 and 19 show a message tagged "clue_deleted" or "clue_allocated". Its
                // callback opens the clue list. Other error codes show no message.
                if(event.getCode() == 18){//更新线索删除
                    SalesClueManager.getInstance().showMessageWithCallback((getActivity()), event.getDescription(), apkInstallCallback, "clue_deleted");
                }
                if(event.getCode() == 19){//更新线索已被其他人分配
                    SalesClueManager.getInstance().showMessageWithCallback((getActivity()), event.getDescription(), apkInstallCallback, "clue_allocated");
                }
            }
        }
    }

}
