/*
 * Lets the user fill in a schedule-type work entry and submit it. One WorksBean holds the draft.
 * initTitleBar and refreshViews give it defaults, and the pickers send parts of it to other
 * screens through Bundles. Each onResume folds the values found in getArguments into the bean,
 * then redraws every field from it. Image and map picks come back through onActivityResult. A
 * submit hands the bean to WorksBusiness, and the outcome is handled later as a WorksEvent on the
 * main thread. The submitting flag decides whether validateInput shows toasts.
 */
package com.gartemex.jingle.module.fragments.works;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.gartemex.base.ServiceLocator;
import com.gartemex.imageselector.ImageConfig;
import com.gartemex.imageselector.ImageSelector;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.GlideImageLoader;
import com.gartemex.jingle.common.ui.views.ScrollnessGridView;
import com.gartemex.jingle.common.ui.views.callback.BottomListPopup;
import com.gartemex.jingle.common.ui.views.callback.SelectCallback;
import com.gartemex.jingle.common.ui.views.time.TimePickerPopup;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.JingleApplication;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.WorksBusiness;
import com.gartemex.jingle.module.business.imp.WorkBusiness;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.Group;
import com.gartemex.jingle.module.entity.bean.WorksBean;
import com.gartemex.jingle.module.entity.bean.WorksType;
import com.gartemex.jingle.module.entity.event.WorksEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.GalleryFragment;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.crm.addressbook.AddressBookFragment;
import com.gartemex.jingle.module.fragments.crm.addressbook.UsersGroupsFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerSelectFragment;
import com.gartemex.lib_amap.MapConfig;
import com.gartemex.lib_amap.entity.LocationBean;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创建日程工作
 */

public class WorksScheduleCreateFragment extends JingleBaseFragment implements AdapterView.OnItemClickListener{

    @Bind(R.id.et_schedule_create_summary)
    EditText et_schedule_create_summary;
    @Bind(R.id.et_works_schedule_create_member)
    EditText et_works_schedule_create_member;
    @Bind(R.id.et_works_schedule_create_time)
    EditText et_works_schedule_create_time;
    @Bind(R.id.et_works_schedule_create_remind)
    EditText et_works_schedule_create_remind;
    @Bind(R.id.et_works_schedule_create_consumer)
    EditText et_works_schedule_create_consumer;
    @Bind(R.id.et_works_schedule_create_location)
    EditText et_works_schedule_create_location;
    @Bind(R.id.gv_works_schedule_create_photo)
    ScrollnessGridView gv_works_schedule_create_photo;
    @Bind(R.id.et_works_schedule_create_range)
    EditText et_works_schedule_create_range;

    /**
     * Snapshot of getArguments taken in onFinish on every resume; onFinish reads returned
     * selections from it under fixed keys.
     */
    private Bundle arguments;
    /**
     * Screen to return to through switchFragment in navigateBack; it is assigned only when the
     * arguments carry fragment_params_class.
     */
    private Class targetClass;
    /**
     * Display width in pixels, read in onResume and used by ImageGridAdapter to size each
     * thumbnail; it stays 0 until that read happens.
     */
    private int screenWidth;
    /**
     * True from a submit tap until validation fails or the next onFinish; it turns on
     * validateInput's toasts and keeps onStop from running validateInput again.
     */
    private boolean submitting = false;

    private WorksBean worksBean;//日程

    /**
     * Raw-typed list of picked image paths that ImageGridAdapter reads directly, casting each
     * entry to String.
     */
    private ArrayList localImages = new ArrayList();
    /**
     * Scratch list handed to the image selector as the current selection; it is cleared and
     * refilled from worksBean before each open.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();
    private ImageGridAdapter imageAdapter;//图片

    /**
     * Labels that run parallel to AppConfig.REMIND_TIMES, so index i labels REMIND_TIMES[i]
     * minutes; refreshViews indexes it for every i below REMIND_TIMES.length, so it must be at
     * least that long and in the same order.
     */
    private String[] remindOptions ;//提醒时间

    /**
     * Epoch milliseconds used as the time picker's starting value; it is assigned together with
     * worksBean.setScheduleAt in initTitleBar and refreshViews.
     */
    private long scheduleTime = 0;//日程时间

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        // The layout is inflated here and the title built with a submit text on the right; this
        // fragment is passed as the click listener, and onDebouncedClick handles its left and
        // right areas.
        rootView= ViewUtils.inflate(R.layout.fragment_works_schedule_create);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_schedule_create);
        String rightText = getResources().getString(R.string.pub_submit);
        commonTitle.showLeftIconWithRightText(R.string.works_create_schedule, R.drawable.selector_pub_title_back, rightText, this);
    }

    @Override
    public void initListeners() {
        // Grid taps go to onItemClick below; the cast assumes the host is MainActivity, and its
        // back-press listener sends the device back key through navigateBack, the same path as the
        // title's back area.
        gv_works_schedule_create_photo.setOnItemClickListener(this);

        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                navigateBack();
            }
        });
    }

    @Override
    public void initTitleBar() {
        // The adapter is created once and reused; it reads localImages directly, so later changes
        // only need notifyDataSetChanged.
        if (imageAdapter == null){
            imageAdapter = new ImageGridAdapter();
        }
        gv_works_schedule_create_photo.setAdapter(imageAdapter);

        ensureWorksBean();
        // The default time is the device clock shifted by JingleApplication.getTimeDelta(); a
        // clock of 1,000,000 ms with a delta of 5,000 gives 1,005,000.
        scheduleTime = System.currentTimeMillis() + JingleApplication.getTimeDelta();
        worksBean.setScheduleAt(scheduleTime);

        // refreshViews indexes this array while matching the reminder, so it must be loaded before
        // the first refreshViews runs.
        remindOptions = getResources().getStringArray(R.array.works_remind);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onFinish runs before refreshViews so that values returned by picker screens reach
        // worksBean before the fields are redrawn from it.
        onFinish();
        refreshViews();
        // resumed is not declared in this class; when it is false the listeners are attached, and
        // when it is true the flag is cleared and the display width is read for thumbnail sizing.
        if (!resumed) {
            initListeners();
        } else {
            resumed = false;
            screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen without a submit runs validateInput with submitting false, which
        // shows no toasts but copies a non-blank summary into worksBean, so refreshViews can put
        // the typed text back after a trip to a picker.
        if (!submitting) {
            validateInput();
        }
    }

    private void onFinish() {
        // Clearing submitting here ends the submit state each time the screen resumes.
        submitting = false;
        arguments = getArguments();
        if (arguments != null) {
            if (arguments.getSerializable("fragment_params_class") != null) {
                targetClass = (Class) arguments.getSerializable("fragment_params_class");
            }
            Serializable fragmentParams = arguments.getSerializable("fragment_params");
            // Any other value under fragment_params, such as a list or a class, fails the
            // instanceof test and is ignored.
            if (fragmentParams != null && fragmentParams instanceof ConsumerBean) {
                // 选择客户返回
                worksBean.setCustomerId(((ConsumerBean) fragmentParams).getId());
                worksBean.setCustomerName(((ConsumerBean) fragmentParams).getName());
                // 重置标志
                getBaseActivity().fragmentCache.removeCachedFragment(ConsumerSelectFragment.class);
            }
            // A non-null value replaces the whole participant list; the cast assumes an ArrayList
            // of ProfileInfo.
            if (arguments.getSerializable("fragment_logo") != null) {
                worksBean.setParticipantUsers((ArrayList<ProfileInfo>) arguments.getSerializable("fragment_logo"));
            }
            // 查看工作范围
            if(arguments.getSerializable("fragment_params_operate") != null ){
                // The returned range is one mixed list that replaces both range lists and is split
                // by type, dropping entries that are neither Group nor ProfileInfo; for example
                // [user A, group G, user B] gives range users [A, B] and range groups [G].
                ArrayList<BaseBean> nodes = (ArrayList<BaseBean>) arguments.getSerializable("fragment_params_operate");

                worksBean.setRangeUsers(new ArrayList<ProfileInfo>());
                worksBean.setRangeGroups(new ArrayList<Group>());
                for (BaseBean bean : nodes) {
                    if(bean instanceof Group){
                        worksBean.getRangeGroups().add((Group) bean);
                    }else if (bean instanceof ProfileInfo){
                        worksBean.getRangeUsers().add((ProfileInfo) bean);
                    }
                }
            }
        }
    }

    private void navigateBack(){
        // Zeroing the time makes the next refreshViews reset it to the current adjusted time, so a
        // reopened form does not keep an old schedule time.
        if(worksBean != null){
            worksBean.setScheduleAt(0);
        }
        //重置后返回
        switchFragment(targetClass, null, 1);

        //重置标志
        getBaseActivity().fragmentCache.removeCachedFragment(WorksReportCreateFragment.class);
    }

    private void ensureWorksBean() {
        // A bean is created only when none exists, so values gathered so far survive the repeated
        // calls from refreshViews, validateInput and onActivityResult.
        if (worksBean == null) {
            worksBean = new WorksBean();
            worksBean.setWorkType(WorksType.WORKS_SCHEDULE.getKey());
            // 参会人员
            worksBean.setParticipantUsers(new ArrayList<ProfileInfo>());
            // The current user, read from stored preferences, becomes both the default participant
            // and the default visible user.
            worksBean.getParticipantUsers().add(new ProfileInfo(PreferenceUtils.getString("user_id",""),PreferenceUtils.getString("user_name","")));
            // 可见范围
            worksBean.setRangeUsers(new ArrayList<ProfileInfo>());
            worksBean.getRangeUsers().add(new ProfileInfo(PreferenceUtils.getString("user_id",""),PreferenceUtils.getString("user_name","")));
            // 默认提前提醒为0
            worksBean.setAlertBeforeMinutes(0);
        }
    }

    private void refreshViews(){
        ensureWorksBean();

        // 日程时间
        if(worksBean.getScheduleAt() == 0){
            // A zero time, as left by navigateBack, is replaced with the current adjusted time.
            scheduleTime = System.currentTimeMillis() + JingleApplication.getTimeDelta();
            worksBean.setScheduleAt(scheduleTime);
        }

        et_schedule_create_summary.setText(worksBean.getContent());
        // Shown as yyyy-MM-dd HH:mm here, while the time picker's dismiss handler formats it with
        // DateUtils.formatDateTime.
        et_works_schedule_create_time.setText(DateUtils.format(worksBean.getScheduleAt(), "yyyy-MM-dd HH:mm"));

        // 提醒时间
        for(int i = 0;i < AppConfig.REMIND_TIMES.length;i++){
            // Picks the label whose minutes equal the stored lead time; with no match the field
            // keeps its previous text, and if several match the last one wins.
            if (AppConfig.REMIND_TIMES[i] == worksBean.getAlertBeforeMinutes()){
                et_works_schedule_create_remind.setText(remindOptions[i]);
            }
        }

        et_works_schedule_create_consumer.setText(worksBean.getCustomerName());
        et_works_schedule_create_location.setText(worksBean.getAddress());

        showMemberNames();
        showRangeNames();
    }

    private void showMemberNames() {
        String names = "";
        if (worksBean.getParticipantUsers() != null && worksBean.getParticipantUsers().size() > 0) {
            for (ProfileInfo user : worksBean.getParticipantUsers()) {
                names += ("，" + user.getFullName());
            }
        }
        // Each name gets a full-width comma in front and the first character is then cut off, so
        // [A, B] gives "，A，B" and then "A，B"; with no names nothing is cut.
        names = names.substring(names.length() > 0 ? 1 : 0);
        et_works_schedule_create_member.setText(names);
    }

    /**
     * 查看工作范围展示
     */
    private void showRangeNames(){
        String names = "";
        if (worksBean.getRangeUsers() != null && worksBean.getRangeUsers().size() > 0) {
            for (ProfileInfo user : worksBean.getRangeUsers()) {
                names += ("，" + user.getFullName());
            }
        }
        if (worksBean.getRangeGroups() != null && worksBean.getRangeGroups().size() > 0) {
            for (Group group : worksBean.getRangeGroups()) {
                names += ("，" + group.getName());
            }
        }
        // Users come first, then groups, joined the same way as in showMemberNames; users [A] and
        // groups [G] show as "A，G".
        names = names.substring(names.length() > 0 ? 1 : 0);
        et_works_schedule_create_range.setText(names);
    }


    @Override
    protected void onDebouncedClick(View v) {
        super.onDebouncedClick(v);
        switch (v.getId()){
            case R.id.title_leftLayout:
                navigateBack();
                break;
            case R.id.title_rightLayout:
                // submitting is set before validation so missing input is reported by toast; on
                // failure it is cleared again so onStop goes back to saving silently, and on
                // success it stays true until the next onFinish.
                submitting = true;
                if (validateInput()) {
                    submitWorks();
                } else {
                    submitting = false;
                }
                break;
        }
    }


    @OnClick({R.id.ll_works_schedule_create_member, R.id.et_works_schedule_create_member})
    void selectMember(){
        Bundle params = new Bundle();
        params.putString("fragment_title", ViewUtils.getString(R.string.works_schedule_member_title));
        // This class is sent twice, under fragment_params_class and fragment_params_sec, with the
        // current participants under fragment_params; onFinish later reads a participant list back
        // under fragment_logo.
        params.putSerializable("fragment_params_class", getClass());
        params.putSerializable("fragment_params_sec", getClass());
        params.putSerializable("fragment_logo", 1);
        params.putString("fragment_params_operate", AppConfig.COMMUNICATION_MODES[2]);
        if(this.worksBean.getParticipantUsers() != null){
            params.putSerializable("fragment_params", this.worksBean.getParticipantUsers());
        }
        switchFragment(AddressBookFragment.class,params,1);
    }

    @OnClick({R.id.ll_works_schedule_create_time, R.id.et_works_schedule_create_time})
    void selectScheduleTime(){
        // The picker starts from scheduleTime written as a 14-digit yyyyMMddHHmmss string.
        java.util.Date nowDate = new java.util.Date(scheduleTime);
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String s = df.format(nowDate);
        TimePickerPopup timePckerPopup = new TimePickerPopup(getActivity(), s, new SelectCallback() {
            @Override
            public void onSelect(String can) {
            }

            @Override
            public void onSelectAt(String date, int side) throws ParseException {
                try {
                    worksBean.setScheduleAt(DateUtils.parse(date));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // The window is dimmed to half opacity while the popup shows, and the dismiss listener
        // restores full opacity, so the two settings stay paired.
        params.alpha = 0.5f;
        getActivity().getWindow().setAttributes(params);
        timePckerPopup.showAtLocation(et_works_schedule_create_time, Gravity.BOTTOM, 0, 0);
        timePckerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1.0f;
                getActivity().getWindow().setAttributes(params);
                // The time field is refreshed only on dismiss, from whatever time the bean holds
                // after any selection.
                et_works_schedule_create_time.setText(DateUtils.formatDateTime(worksBean.getScheduleAt()));
            }
        });
    }

    @OnClick({R.id.ll_works_schedule_create_remind, R.id.et_works_schedule_create_remind})
    void selectRemind(View v){
        // The popup lists the labels in remindOptions order, so the index it reports as side maps
        // straight into REMIND_TIMES; the clicked view is passed along to the popup.
        ArrayList<String> resList = new ArrayList<>(Arrays.asList(remindOptions));
        new BottomListPopup(getActivity(), v, resList, new SelectCallback() {
            @Override
            public void onSelect(String can) throws ParseException {
            }

            @Override
            public void onSelectAt(String date, int side) throws ParseException {
                // The chosen label is shown as-is and its index picks the minutes; index 2, for
                // example, stores REMIND_TIMES[2].
                et_works_schedule_create_remind.setText(date);
                worksBean.setAlertBeforeMinutes(AppConfig.REMIND_TIMES[side]);
            }
        });
    }

    @OnClick({R.id.ll_works_schedule_create_consumer_name, R.id.et_works_schedule_create_consumer})
    void selectConsumer(){
        Bundle params = new Bundle();
        // The class is sent under fragment_params. The customer selection answers with a
        // ConsumerBean under the same key, which onFinish applies before resetting
        // ConsumerSelectFragment.
        params.putSerializable("fragment_params", getClass());
        params.putSerializable("fragment_params_class", getClass());
        switchFragment(ConsumerSelectFragment.class,params,1);
    }

    @OnClick({R.id.ll_works_schedule_create_location, R.id.et_works_schedule_create_location})
    void selectLoction(){
        // Opens the map picker in "sign" mode with the app's title colours; its result is handled
        // in the MapConfig.MAP_RESULT branch of onActivityResult.
        MapConfig config = new MapConfig.Builder()
                .type("sign")
                .titleBgColor(R.color.color_79a0fd)
                .titleTextColor(R.color.white)
                .titleRightColor(R.color.white)
                .build();
        config.open(getActivity(), config);
    }

    @OnClick({R.id.ll_works_schedule_create_look_range, R.id.et_works_schedule_create_range})
    void selectRange(){
        Bundle params = new Bundle();
        // Range users go under fragment_params and range groups, which may be null, under
        // fragment_logo; onFinish reads the new selection back as one mixed list under
        // fragment_params_operate.
        params.putSerializable("fragment_params_class",getClass());
        if(worksBean.getRangeUsers() != null){
            params.putSerializable("fragment_params",worksBean.getRangeUsers());
        }
        params.putSerializable("fragment_logo",worksBean.getRangeGroups());
        switchFragment(UsersGroupsFragment.class,params,1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position equal to the image count is the trailing add tile; with 3 images, positions
        // 0 to 2 show photos and 3 opens the selector, while with 10 images there is no add tile.
        if (position == localImages.size()) { // 选择图片
            String state = Environment.getExternalStorageState();
            // The selector opens only when external storage is mounted; otherwise a toast is shown
            // and nothing opens.
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                ImageConfig.Builder imageConfigBuilder = new ImageConfig.Builder(new GlideImageLoader())
                        // 状态栏颜色
                        .steepToolBarColor(getResources().getColor(R.color.black))
                        // 标题的背景颜色
                        .titleBgColor(getResources().getColor(R.color.white))
                        // 提交按钮字体的颜色
                        .titleSubmitTextColor(getResources().getColor(R.color.black))
                        // 标题颜色
                        .titleTextColor(getResources().getColor(R.color.black))
                        .titleLeftText(R.string.cancel)
                        .titleLeftTextColor(getResources().getColor(R.color.black))
                        .titleSubmitTextColor(getResources().getColor(R.color.black))
                        // 开启拍照功能
                        .showCamera()
                        // 最多选择照片数量
                        .mutiSelectMaxSize(10)
                        // 保存文件的路径
                        .filePath(AppConfig.UPLOAD_IMAGE_PATH);
                // The selector is seeded with the bean's current images so earlier picks start out
                // selected; its result replaces the list in onActivityResult.
                selectedImages.clear();
                if(worksBean.getLocalImags() != null && worksBean.getLocalImags().size()>0){
                    selectedImages.addAll(worksBean.getLocalImags());
                }
                // 已选择的图片路径
                imageConfigBuilder.pathList(selectedImages);
                ImageSelector.open(this, imageConfigBuilder.build());
            } else {
                ToastUtils.showShort(getActivity(),R.string.empty_sdcard);
            }
        } else { // 大图查看
            Bundle params = new Bundle();
            // The gallery receives the full path list and a 1-based index, so tapping the first
            // photo sends 1.
            params.putStringArrayList("fragment_params",worksBean.getLocalImags());
            params.putSerializable("fragment_params_class",getClass());
            params.putInt("fragment_params_sec", position + 1 );
            switchFragment(GalleryFragment.class,params,1);
        }
    }

    /**
     * 校验输入
     */
    private boolean validateInput(){
        boolean valid = true;
        ensureWorksBean();

        // A blank summary leaves earlier content in the bean untouched; only non-blank, trimmed
        // text is stored.
        String summary = et_schedule_create_summary.getText().toString().trim();
        if(!StringUtils.isEmpty(summary)){
            worksBean.setContent(summary);
        }else{
            if(submitting){
                ToastUtils.showShort(AppContext.getContext(), R.string.works_schedule_summary_empty);
                valid = false;
            }
        }
        // Each check shows a toast and fails only while submitting, and all checks run, so a
        // submit can show several toasts; outside a submit the method always returns true.
        if(worksBean.getParticipantUsers() == null || worksBean.getParticipantUsers().size() == 0){
            if(submitting){
                ToastUtils.showShort(AppContext.getContext(), R.string.common_conference_create_member);
                valid = false;
            }
        }
        if(worksBean.getScheduleAt() == 0){
            if(submitting){
                ToastUtils.showShort(AppContext.getContext(), R.string.works_schedule_time_empty);
                valid = false;
            }
        }
        // This fails only when both range lists are null; an empty but non-null list passes.
        if(worksBean.getRangeUsers() == null && worksBean.getRangeGroups() == null){
            if(submitting){
                ToastUtils.showShort(AppContext.getContext(), R.string.works_look_range_empty);
                valid = false;
            }
        }
        return valid;
    }


    private void submitWorks() {
        // The loading dialog stays up until onEventMainThread receives a WorksEvent.
        ensureLoadingDialog();

        // 组装Id字段
        this.worksBean.setRangeUserIds(new ArrayList<Long>());
        this.worksBean.setRangeGroupIds(new ArrayList<Long>());
        if (this.worksBean.getRangeUsers() != null && this.worksBean.getRangeUsers().size() > 0) {
            for (ProfileInfo profileInfo : this.worksBean.getRangeUsers()) {
                this.worksBean.getRangeUserIds().add(Long.valueOf(profileInfo.getId()));
            }
        }
        if (this.worksBean.getRangeGroups() != null && this.worksBean.getRangeGroups().size() > 0) {
            for (Group group : this.worksBean.getRangeGroups()) {
                this.worksBean.getRangeGroupIds().add(Long.valueOf(group.getId()));
            }
        }
        this.worksBean.setParticipantUserIds(new ArrayList<Long>());
        if (this.worksBean.getParticipantUsers() != null && this.worksBean.getParticipantUsers().size() > 0) {
            for (ProfileInfo profileInfo : this.worksBean.getParticipantUsers()) {
                this.worksBean.getParticipantUserIds().add(Long.valueOf(profileInfo.getId()));
            }
        }
        // The call's return value is not read; onEventMainThread handles the WorksEvent whose
        // method is works_create.
        ServiceLocator.getInstance().createService(WorkBusiness.class, WorksBusiness.class)
                .worksCreate(this.worksBean);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WorksEvent event) {
        // The dialog is dismissed for every WorksEvent, before the method name is checked.
        dismissLoadingDialog();
        if ("works_create".equals(event.getMethod())) {
            // Code 0 means success: the draft bean and image list are dropped so the next open
            // starts fresh, the cached WorksFragment is removed, and navigateBack returns to
            // targetClass, skipping its time reset because the bean is null; any other code keeps
            // the draft for another attempt.
            if (event.getCode() == 0) {
                ToastUtils.showShort(AppContext.getContext(), R.string.create_success);
                worksBean = null;
                localImages = new ArrayList();

                // 返回工作列表
                getBaseActivity().fragmentCache.removeCachedFragment(WorksFragment.class);
                navigateBack();

            } else {
                ToastUtils.showShort(AppContext.getContext(), R.string.create_failed);
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Image results replace localImages with the returned select_result list and redraw the
        // grid; map results copy coordinates and address into the bean.
        if(requestCode == ImageSelector.IMAGE_REQUEST_CODE) {
            if(resultCode == Activity.RESULT_OK && data != null) {
                try {
                    localImages.clear();
                    localImages.addAll(data.getStringArrayListExtra("select_result"));
                    if (localImages.size() > 10) {
                        localImages.subList(0, 10);
                    }
                    imageAdapter.notifyDataSetChanged();
                    // ensureWorksBean runs first because the bean can be null here, for example
                    // after a successful submit has set it to null.
                    ensureWorksBean();
                    worksBean.setLocalImags(localImages);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if(requestCode == MapConfig.MAP_RESULT){
            if(resultCode == Activity.RESULT_OK && data != null){
                LocationBean locationBean = (LocationBean) data.getSerializableExtra("select_location");
                // A missing location clears the address field, empties the address, resets both
                // coordinates to 0, and returns before the address is read.
                if(locationBean == null){
                    et_works_schedule_create_location.setText("");
                    worksBean.setAddress("");
                    worksBean.setX(0);
                    worksBean.setY(0);
                    return;
                }

                worksBean.setX(locationBean.getX());
                worksBean.setY(locationBean.getY());
                worksBean.setAddress(locationBean.getAddress());
                et_works_schedule_create_location.setText(worksBean.getAddress());
            }
        }
        // The base class still receives every result, including the two handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
    private class ImageGridAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // One extra cell holds the add tile until 10 images are present: 3 images give 4
            // cells, and 10 give 10.
            return localImages.size() == 10 ? localImages.size() : localImages.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // The add tile's position has no item and returns null.
            return position != localImages.size() ? localImages.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = inflater.inflate(R.layout.listitem_work_album, null);
            ImageView imageView = (ImageView)convertView.findViewById(R.id.img_vi_item_work_album);
            // Each cell is a square a quarter of the width left after five 15 dp gaps; on a 1080
            // px screen where 15 dp is 45 px that is (1080 - 225) / 4 = 213 px after integer
            // division.
            imageView.setLayoutParams(new RelativeLayout.LayoutParams((screenWidth - ViewUtils.dpToPx(15) * 5) / 4,
                    (screenWidth - ViewUtils.dpToPx(15) * 5) / 4));
            if (position == localImages.size()) {
                imageView.setImageResource(R.mipmap.ic_works_img_add);
            } else {
                String imgStr = (String)localImages.get(position);
                RequestManager glideRequest = Glide.with(getActivity());
                // A blank path leaves the tile without an image; otherwise Glide center-crops the
                // image and fades it in, and any exception it throws is printed.
                if (!StringUtils.isEmpty(imgStr)) {
                    try {
                        glideRequest.load(imgStr).centerCrop().crossFade().into(imageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return convertView;
        }
    }
}
