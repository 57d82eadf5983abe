/*
 * Lets the user edit an existing conference work order and saves it back through the work business
 * layer. initData takes the WorkBean from the fragment arguments and fills the form. The click
 * handlers swap this fragment for a summary editor, a member picker, a customer search or a time
 * picker. On a later resume, initData and initBackParams re-read the arguments and apply what
 * those screens returned. Saving runs buildToWork to validate the form and copy it into the shared
 * work object, then editWork sends it; a successful 'work_edit' event and the back paths both end
 * in goBack, which hands work to the return screen.
 */
package com.gartemex.jingle.module.fragments.work;

import com.gartemex.jingle.config.AppConfig;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.pop.PullDownPopListener;
import com.gartemex.jingle.common.ui.views.time.TimePickerPopWindow;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.common.utils.TitleManageUtil;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.JingleApplication;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.WorkBusiness;
import com.gartemex.jingle.module.db.DBBusiness;
import com.gartemex.jingle.module.entity.PublicUpdate;
import com.gartemex.jingle.module.entity.bean.ConferenceMember;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.PhoneContacts;
import com.gartemex.jingle.module.entity.bean.UserBean;
import com.gartemex.jingle.module.entity.bean.WorkBean;
import com.gartemex.jingle.module.entity.event.WorkEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;
import com.gartemex.jingle.module.fragments.conference.InvitationMeetingFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerSearchFragment;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 编辑会议工作
 */
@SuppressWarnings("all")
public class ConferenceWorkEditFragment extends BaseFragment implements View.OnClickListener
{
    private CommonTitle mTitle;

    /**
     * Set to true by the save button; buildToWork shows its validation toasts and returns failure
     * only while this is true, and nothing here resets it.
     */
    private boolean isCommit;

    /**
     * A plain reference to this instance, so the click handlers can remove it and pass its class
     * as the return target.
     */
    private BaseFragment fragment = this;
    /**
     * 整个工单对象
     */
    private WorkBean work ;
    /**
     * 跳转需携带的类对象
     */
    private Class replaceClass;

    /**
     * Start time in epoch milliseconds. It is copied into work only when a time is chosen.
     */
    private long timestamp;

    /**
     * These bound fields are filled by ConferenceWorkEditFragment$$ViewBinder.bind and are null
     * before that and after unbind.
     */
    @Bind(R.id.et_conference_work_create_title) EditText et_conference_work_create_title;
    @Bind(R.id.et_conference_work_create_summary) TextView et_conference_work_create_summary;
    @Bind(R.id.et_conference_work_create_moderator) TextView et_conference_work_create_moderator;
    @Bind(R.id.et_conference_work_create_participation) TextView et_conference_work_create_participation;
    /**与会人员列表*/
    private ArrayList<ConferenceMember> members = new ArrayList<>();
    @Bind(R.id.et_conference_work_create_time)
    TextView et_conference_work_create_time;
    @Bind(R.id.et_conference_work_create_consumer)
    TextView et_conference_work_create_consumer;
    @Bind(R.id.img_vi_conference_work_create_is_conference)
    ImageView img_vi_conference_work_create_is_conference;
    /**
     * The last customer and owner returned through the arguments; each is copied into work as soon
     * as it arrives.
     */
    private ConsumerBean consumer;
    private UserBean user;

    /**登录用户手机号（主持人）*/
    private String userPhone;
    @Override
    protected void initTitle() {
        new TitleManageUtil(MainActivity.instance, 8);
        setRoot(false);
    }

    /**
     * Inflates the form and sets up the title bar with a back icon and a save label; passing this
     * as the listener routes both title taps to onClick.
     */
    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.fragment_conference_work_create);

        mTitle = (CommonTitle)rootView.findViewById(R.id.common_title_conference_work_create);

        String string = getResources().getString(R.string.connect_contact_create_title_save);
        mTitle.showLeftIconWithRightText(R.string.work_conference_detail_edit, R.drawable.selector_pub_title_back, string, ConferenceWorkEditFragment.this);
    }

    @Override
    protected void initListener() {
        // Registers with MainActivity so the hardware back key runs goBack, the same exit as the
        // title back icon.
        MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });
    }

    /**
     * Reads the WorkBean passed under 'fragment_params'; if the arguments or the bean are missing,
     * the fragment leaves at once through goBack.
     */
    @Override
    protected void initData() {
        Bundle params = getArguments();
        if(params != null){
            Serializable serializable = params.getSerializable("fragment_params");
            if(serializable != null && serializable instanceof WorkBean){
                work = (WorkBean) serializable;
            }
            if(work == null ){
                goBack();
            }else {
                // Members are taken from the work's 'contact' entry only while the local list is
                // empty, so a list already rebuilt by initBackParams survives a later resume.
                if(members==null || members.size()==0){
                    members = work.getCustomData().get("contact");
                    if(members == null){
                        members = new ArrayList<>();
                    }
                }
                // The form is filled before the owner is overwritten below, so the moderator field
                // first shows the work's stored owner name.
                initDataView();
                // Remembers where goBack should return; the member picker's class is ignored, so
                // coming back from that screen keeps the earlier return target.
                if(params.getSerializable("fragment_params_class") != null
                        && params.getSerializable("fragment_params_class") instanceof Class
                        && !params.getSerializable("fragment_params_class").equals(InvitationMeetingFragment.class)
                        )
                    replaceClass = (Class) params.getSerializable("fragment_params_class");

                //主持人（工单）没有的时候设置默认为登录用户
                if(StringUtil.isEmpty(work.getOwnerId()) || "0".equals(work.getOwnerId()))
                    et_conference_work_create_moderator.setText(SPTool.getString("user_name",""));

                if(work == null){
                    work = new WorkBean();
                    work.setWorkType(Constants.WORK_TYPE[4]);//新建会议工单，类型默认为会议
                }
                // The owner is reset to the logged-in user on every initData; a UserBean handled
                // afterwards in initBackParams can replace it again.
                work.setOwnerId(SPTool.getString("user_id",""));
                work.setOwnerName(SPTool.getString("user_name",""));

                // Used in initBackParams to mark the member whose number matches the logged-in
                // user as moderator.
                userPhone = SPTool.getString("user_phone","");
            }

        }else {
            goBack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only clears isFirstInit; on later resumes, such as returning from a
        // picker, data, back listener and returned values are reloaded in that order, so work is
        // set before initBackParams writes into it.
        if(!isFirstInit) {
            initData();
            initListener();
            initBackParams();
        }else{isFirstInit = false;}
    }

    //进行操作带回来的一些参数处理
    private void initBackParams() {
        // The arguments carry whatever the last picker returned, and the runtime type of
        // 'fragment_params' decides which part of work is updated.
        Bundle params = getArguments();

        if(params != null) {
            Serializable serializable = params.getSerializable("fragment_params");
            Serializable clazz = params.getSerializable("fragment_params_class");
            if(clazz != null && clazz instanceof Class && !clazz.equals(InvitationMeetingFragment.class))
                replaceClass = (Class) clazz;
            if(serializable != null){
                if(serializable instanceof UserBean){
                    // A UserBean becomes the new owner of work; the moderator text field is not
                    // changed here.
                    user = (UserBean) serializable;
                    work.setOwnerId(user.getId());
                    work.setOwnerName(user.getFullName());
                }else if(serializable instanceof ConsumerBean){
                    // A ConsumerBean sets the work's customer name and id as well as the visible
                    // customer field.
                    consumer = (ConsumerBean) serializable;
                    work.setCustomerName(consumer.getName());
                    work.setCustomerId(consumer.getId());
                    //动态设置用户选择
                    et_conference_work_create_consumer.setText(consumer.getName());
                }else if(serializable instanceof ArrayList && ((ArrayList)serializable).size()>0 && ((ArrayList)serializable).get(0) instanceof ConferenceMember){
                    //有人员变动(删除或新增)
                    members.clear();
                    //登录用户进行判断默认加上去
                    if(mProfileInfo != null && mProfileInfo.getCustomData() != null && !StringUtil.isEmpty(mProfileInfo.getCustomData().getAvatarUrl())){
                        // When the profile has an avatar URL, the logged-in user is added first,
                        // taken from its staff record if the database has one; without an avatar
                        // URL it is built from the stored preferences with an empty avatar.
                        ProfileInfo staffInfo= DBBusiness.getInstance().getStaffById(SPTool.getString("user_id",""));
                        if(staffInfo != null)
                            members.add(new ConferenceMember(Long.valueOf(staffInfo.getId()),staffInfo.getFullName(),staffInfo.getMobile(),staffInfo.getAvatarUrl(),AppConfig.CONTACT_TYPES[0],true));
                        else {
                            String userIconUrl = "";
                            if(mProfileInfo != null)
                                userIconUrl = mProfileInfo.getAvatarUrl();
                            members.add(new ConferenceMember(Long.valueOf(SPTool.getString("user_id","0")),SPTool.getString("user_name",""),SPTool.getString("user_phone",""),userIconUrl,AppConfig.CONTACT_TYPES[0],true));
                        }
                    }else {
                        members.add(new ConferenceMember(Long.valueOf(SPTool.getString("user_id","")),SPTool.getString("user_name",""),SPTool.getString("user_phone",""),"",AppConfig.CONTACT_TYPES[0],true));
                    }
                    // The returned members are appended after the logged-in user, so that user
                    // always heads the list.
                    members.addAll((ArrayList<ConferenceMember>)serializable);

                    // Every member whose call number equals the stored user phone is flagged as
                    // moderator, including the entry added above when its mobile matches.
                    for(ConferenceMember member : members){
                        if(userPhone.equals(member.getCallNo())){
                            member.setModerator(true);
                        }
                    }
                        //动态设置与会人员
                    String names = spellParticipationNames(members);
                    et_conference_work_create_participation.setText(names);

                }
            }
        }
    }

    /**
     * Handles the two title-bar areas: the left one leaves without saving, the right one validates
     * and submits.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_leftLayout:
                goBack();
                break;
                case R.id.title_rightLayout:
                // isCommit must be set before buildToWork, so that an empty title, member list or
                // start time is reported and blocks the request.
                isCommit = true;
                if(buildToWork()){
                    showWaitDialog();
                    editWork();
                }
                break;
        }
    }

    /**
     * 设置会议描述
     * @param view
     */
    @OnClick(R.id.et_conference_work_create_summary)
    void editSummary(View view){
        // Opens the shared text editor on the current subject; the callback writes the confirmed
        // text into work and the summary field.
        String title = getResources().getString(R.string.work_conference_create_summary);
        PublicUpdateInputFragment fragment = (PublicUpdateInputFragment) MainActivity.instance.fragmentCache.getFragment(PublicUpdateInputFragment.class, 1);
        Bundle params = new Bundle();
        //传入当前页面的数据
        PublicUpdate publicUpdate = new PublicUpdate(title,"",title);
        if(work != null){
            publicUpdate.setText(work.getSubject());
        }
        publicUpdate.setMaxLength(1000);

        params.putSerializable("fragment_params", publicUpdate);
        params.putSerializable("fragment_logo", this.fragment.getClass());
        fragment.setArguments(params);
        fragment.setInputCallback(new PublicUpdateInputFragment.InputCallback() {
            @Override
            public void onInputConfirmed(String vlue) {
                work.setSubject(vlue);
                et_conference_work_create_summary.setText(vlue);
            }
        });

        // This fragment is removed and replaced by the editor, so the form comes back through
        // onResume, where initData re-reads the arguments.
        FragmentFactory.getTransaction(MainActivity.instance).remove(this.fragment).
                replace(R.id.content, fragment).commit();
    }

    @OnClick(R.id.et_conference_work_create_participation)
    void chooseParticipation(View view){
        BaseFragment fragment = FragmentFactory.getInstance().getFragment(InvitationMeetingFragment.class);
        Bundle params = new Bundle();
        params.putSerializable("fragment_params_class", this.fragment.getClass());//跳转需要带回来的数据:把哪个类put进去
        // The picker receives a copy of members, so its edits leave this list untouched; its
        // result comes back through the arguments and is applied by initBackParams.
        ArrayList<ConferenceMember> conferenceMembers = new ArrayList<>();
        conferenceMembers.addAll(members);
        params.putSerializable("fragment_params", conferenceMembers);
        fragment.setArguments(params);
        FragmentFactory.getTransaction(MainActivity.instance).remove(this.fragment).
                replace(R.id.content, fragment).commit();
    }


    @OnClick(R.id.et_conference_work_create_time)
    void selectTime(View view){

                    // The picker opens on the current time corrected by the application's time
                    // delta, written as fourteen digits from year down to second.
                    timestamp = System.currentTimeMillis()+ JingleApplication.getTimeDelta();
                    Date date = new Date(timestamp);
                    DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
                    String startTime = df.format(date);
                    // On selection the picked string becomes epoch milliseconds, is shown as a
                    // formatted date and is stored as the conference start; a parse failure is
                    // only printed and leaves the field and work unchanged.
                    TimePickerPopWindow timePickerPopWindow = new TimePickerPopWindow(getActivity(), startTime, new PullDownPopListener() {
                        @Override
                        public void getTextView(String tv) {
                            try {
                                timestamp = TimeUtils.getStringToDate(tv);
                                tv = TimeUtils.getDateEN(timestamp);
                                et_conference_work_create_time.setText(tv);
                                work.setConferenceStarttime(timestamp);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void getTextView(String text, int position) throws ParseException {
                        }
                    });

                    final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();

                    // The window is dimmed to half opacity while the picker is shown; the dismiss
                    // listener restores full opacity.
                    lp.alpha = 0.5f;
                    getActivity().getWindow().setAttributes(lp);
                    timePickerPopWindow.showAtLocation(et_conference_work_create_time, Gravity.BOTTOM, 0, 0);
                    timePickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                            lp.alpha = 1.0f;
                            getActivity().getWindow().setAttributes(lp);
                        }
                    });
    }

    /**
     * 关联客户
     * @param view
     */
    @OnClick(R.id.et_conference_work_create_consumer)
    void chooseConsumer(View view){
        BaseFragment fragment = FragmentFactory.getInstance().getFragment(ConsumerSearchFragment.class);
        Bundle params = new Bundle();
        // Customer search receives this class under both keys; a ConsumerBean it returns in
        // 'fragment_params' is applied by initBackParams.
        params.putSerializable("fragment_params",getClass());//跳转需要带回来的数据:把哪个类put进去
        params.putSerializable("fragment_params_class",getClass());
        fragment.setArguments(params);

        FragmentFactory.getTransaction(MainActivity.instance).remove(ConferenceWorkEditFragment.this).
                replace(R.id.content, fragment).commit();
    }

    /**
     * 是否是会议
     * @param view
     */
    @OnClick({R.id.img_vi_conference_work_create_is_conference,R.id.view_conference_work_create_is_conference})
    void isConference(View view){
        // Only the image's selected state changes here; buildToWork copies it into work when
        // saving.
        boolean isSelected = img_vi_conference_work_create_is_conference.isSelected();
        img_vi_conference_work_create_is_conference.setSelected(!isSelected);


    }
    /**
     * 根据传递过来的work初始化页面数据内容
     */
    private void initDataView() {
        // Fills each form field from work in turn; an exception stops the filling at that field
        // and is only printed.
        try {
            et_conference_work_create_title.setText(work.getTitle());//主题

            et_conference_work_create_summary.setText(work.getSubject());//描述
            et_conference_work_create_moderator.setText(work.getOwnerName());
            String names = "";
            // Without a 'contact' entry the participation field is set to an empty string.
            if(work.getCustomData().containsKey("contact"))
                names = spellParticipationNames(work.getCustomData().get("contact"));

            et_conference_work_create_participation.setText(names);

            String conference_start_time = "";

            // A start time of 0 means none is set, so the time field stays empty.
            if(work.getConferenceStarttime() != 0L){
                conference_start_time = TimeUtils.getDateEN(work.getConferenceStarttime());
            }
            et_conference_work_create_time.setText(conference_start_time);//会议时间

            //客户
            et_conference_work_create_consumer.setText(work.getCustomerName());
            img_vi_conference_work_create_is_conference.setSelected(work.isConference());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @NonNull
    private String spellParticipationNames(ArrayList<ConferenceMember> conas) {
        String names;
        names = "";

        ProfileInfo staff=DBBusiness.getInstance().getStaffById(work.getOwnerId());//主持人信息  不能去参与人名单
        // Without a staff record an empty ProfileInfo stands in, so the skip test below always has
        // an object to compare against.
        if(staff == null){
            staff = new ProfileInfo();
        }
        for(int i=0;i<conas.size();i++){
            if(conas.get(i).getCallNo().equals(staff.getUserName())){
                continue;
            }
            String participationName = conas.get(i).getContactName();//参与人 名字，去phonecontact表里取
            //如果联系人姓名为空的时候查询号码是否为本地联系人
            if(StringUtil.isEmpty(participationName) && !StringUtil.isEmpty(conas.get(i).getCallNo())){
                // A member without a name is looked up among phone contacts by number; if none
                // matches, the number itself is shown in shortened form.
                PhoneContacts phoneContact = DBBusiness.getInstance().getPhoneContactsByPhone(conas.get(i).getCallNo());
                if(phoneContact == null || phoneContact.getName() == null){
                    participationName = conas.get(i).getCallNo();

                    //对电话号码进行处理   在进行加密处理
                    if (participationName.contains("+86")) {

                        // The country prefix is removed first: every '+86' in the string,
                        // otherwise a leading '86', otherwise a leading '086'.
                        participationName = participationName.replace("+86", "");
                    } else if (participationName.startsWith("86")) {
                        participationName = participationName.replaceFirst("86", "");

                    } else if (participationName.startsWith("086")) {

                        participationName = participationName.replaceFirst("086", "");
                    }
                    //对电话号码进行加密处理 （截取部分号码）
                    if (participationName.length() >= 3) {
                        // Keeps the first three and last two characters: +8612345678901 becomes
                        // 12345678901 and then 123...01, while a number shorter than three
                        // characters is shown as it is.
                        participationName = participationName.substring(0, 3) + "..."
                                + participationName.substring((participationName).length() - 2, (participationName).length());
                    }
                }else{
                    participationName = phoneContact.getName() ;
                }
            }
            // Each name gets a trailing comma, for example 'A,B,' for two members, before the end
            // is stripped below.
            names+=participationName+",";//张三,李四,王五,
        }
        names = names.trim();
        //去掉末尾的,
        while (names.endsWith(",")){
            // Trailing commas are removed one at a time, so two members give 'A,B', and an empty
            // or fully skipped list gives an empty string.
            names = names.substring(0,names.length()-1).trim();
        }
        return names;
    }

    /**
     * 对接后台  发起工单编辑
     */
    private void editWork() {

        showWaitDialog();
        // Sends work as a 'work_edit' request through the WorkBusiness instance; onEventMainThread
        // reacts to a WorkEvent with the same method name.
        BusinessInterface workBusiness = BusinessFactory.getInstance().getBusinessInstance(WorkBusiness.class);
        Object[] params = {"work_edit", work};
        workBusiness.setParameters(params);
        workBusiness.doBusiness();
    }

    /**
     * 封装work
     * @return 是否合法
     */
    private boolean buildToWork() {
        // Copies the form into work and reports whether it may be sent; fields are written even
        // when validation fails, and failures are flagged only while isCommit is true.
        boolean legal = true;
        String title = et_conference_work_create_title.getText().toString().trim();
        String summary = et_conference_work_create_summary.getText().toString().trim();
        boolean isConference = img_vi_conference_work_create_is_conference.isSelected();

        // The type is set to the conference entry of the work-type table on every save.
        work.setWorkType(Constants.WORK_TYPE[4]);//类型

        //主题
        if(!StringUtil.isEmpty(title)){
            work.setTitle(title);
        }else if (isCommit){
            ToastUtil.makeShortText(Utils.getContext(),"会议主题不能为空！");
            legal = false ;
        }

        //参与人员
        if(members != null && members.size()>1){//两人以上为合法会议
            // More than one member, for example the logged-in user plus one guest, replaces the
            // contact list in a new custom data map; with one member or none, the existing contact
            // list must be non-empty, otherwise the check fails.
            HashMap<String, ArrayList<ConferenceMember>> customData = new HashMap<>();
            customData.put("contact",new ArrayList<>(members));
            work.setCustomData(customData);
        }else if (isCommit && (work.getCustomData() == null || !work.getCustomData().containsKey("contact") || work.getCustomData().get("contact").size() <= 0)){
            ToastUtil.makeShortText(Utils.getContext(),"参会人不能为空！");
            legal = false ;
        }


        // A start time of 0 means no time was ever chosen for this work.
        if(work.getConferenceStarttime() == 0l && isCommit){
            ToastUtil.makeShortText(Utils.getContext(),"会议时间不能为空！");
            legal = false ;
        }
        work.setConference(isConference);
        return  legal;
    }

    /**
     * Returns to the recorded class, or to the conference detail screen when none was recorded,
     * handing work over under 'fragment_params'.
     */
    private void goBack(){
        if(replaceClass == null){
            replaceClass = ConferenceWorkDetailFragment.class;
        }
        BaseFragment fragment = FragmentFactory.getInstance().getFragment(replaceClass);
        Bundle params = new Bundle();
        params.putSerializable("fragment_params",work);
        fragment.setArguments(params);
        FragmentFactory.getTransaction(MainActivity.instance).remove(ConferenceWorkEditFragment.this).
                replace(R.id.content, fragment).commit();
        // work is cleared after the hand-off; initData sets it again from the arguments on the
        // next resume.
        work = null;
    }

    /**
     * 编辑工作
     *
     * @param event
     */
    public void onEventMainThread(WorkEvent event) {
        // Only a 'work_edit' event with code 0 is handled: the wait dialog closes, members is
        // cleared so the next initData reloads it from the work, and the fragment leaves through
        // goBack.
        if ("work_edit".equals(event.getMethod()) && event.getCode() == 0) {
            dismissWaitDialog();
            ToastUtil.makeShortText(Utils.getContext(), R.string.modify_sucess);

            members.clear();
            goBack();

        }
    }



}
