/*
 * Builds and submits a conference-type work item from a form holding a title, a summary,
 * participants, a start time, a customer and a public flag. Each picker opens by replacing this
 * fragment, and its result comes back in the arguments under "fragment_params" and
 * "fragment_params_class", which initBackParams reads on every resume after the first. The summary
 * editor returns its text through a callback instead. All values gather in the shared work bean:
 * buildToWork copies the form into it on onStop and on submit, and isCommit turns on validation
 * only for submit. A successful "work_create" event from EventBus clears this state, and goBack
 * returns to replaceClass, or to WorkFragment when none was recorded.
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
 * 功能 : 会议类型工作新建页面
 */
public class ConferenceWorkCreateFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Keeps a reference to this fragment for the anonymous callbacks and transactions, which must
     * remove this exact instance before replacing the content.
     */
    private BaseFragment fragment = this;

    private CommonTitle mTitle;
    //界面组件
    @Bind(R.id.et_conference_work_create_title)
    EditText et_conference_work_create_title;           //主题
    /**
     * Declared as a TextView because the summary is not typed in place; tapping it opens
     * PublicUpdateInputFragment.
     */
    @Bind(R.id.et_conference_work_create_summary)
    TextView et_conference_work_create_summary;         //内容
    @Bind(R.id.et_conference_work_create_moderator)
    TextView et_conference_work_create_moderator;       //主持人
    @Bind(R.id.et_conference_work_create_participation)
    TextView et_conference_work_create_participation;   //参会人
    @Bind(R.id.et_conference_work_create_time)
    TextView et_conference_work_create_time;            //时间
    @Bind(R.id.et_conference_work_create_consumer)
    TextView et_conference_work_create_consumer;        //客户
    @Bind(R.id.img_vi_conference_work_create_is_conference)
    ImageView img_vi_conference_work_create_is_conference;  //是否公开

    /**
     * 静态参数
     */
    private UserBean user;                          //主持人
    private ConsumerBean consumer;                  //客户
    /**
     * Rebuilt from scratch each time the participant picker returns; buildToWork accepts it only
     * when it holds more than just the self entry.
     */
    private ArrayList<ConferenceMember> members = new ArrayList<>();   //参会人（如果是联系人添加，则members[0]是自己）
    /**
     * Never set to InvitationMeetingFragment, so returning from the participant picker does not
     * make goBack return to that picker.
     */
    private Class replaceClass;                     //传入参数属性（参数名：fragment_params_class）
    private WorkBean work;                          //作为接口的参数
    /**
     * Set on submit and reset on the next resume; while true it enables the required-field checks
     * and stops onStop from rebuilding the work.
     */
    private boolean isCommit;                       //是否按下提交按钮
    /**
     * Filled only when initData creates a new work, and matched against member call numbers to
     * mark the moderator.
     */
    private String userPhone;                       //用户手机号，读取偏好设置
    /**
     * First set to the adjusted current time to seed the picker, then replaced by the chosen time.
     */
    private long timestamp;                          //会议开始时间

    @Override
    protected void initTitle() {
        // The created manager is not kept.
        new TitleManageUtil(MainActivity.instance, 8);
        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.fragment_conference_work_create);
        /**
         * 获取标题管理类
         */
        mTitle = (CommonTitle) rootView.findViewById(R.id.common_title_conference_work_create);
        /**
         * 获取按钮显示信息
         */
        String rightText = getResources().getString(R.string.connect_contact_create_title_save);
        /**
         * 通过标题管理类，设置标题的内容。包括标题文本的资源id，返回按钮图像资源id，右边按钮文字，监听器
         */
        mTitle.showLeftIconWithRightText(R.string.work_create_title_conference, R.drawable.selector_pub_title_back,
                rightText, this);
    }

    /**
     * Back presses go to MainActivity, so the listener is re-registered on each later resume to
     * make this fragment the current receiver.
     */
    @Override
    protected void initListener() {
        /**
         * 设置跳转回调接口
         */
        MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });
    }

    @Override
    protected void initData() {
        /**
         * 获取跳转界面传入的参数
         */
        Bundle bundle = getArguments();
        // With no arguments there is nothing to start from, so the screen leaves at once.
        if (bundle != null) {
            /**
             * 记录返回时要加载的界面（参数属性名：fragment_params_class）
             */
            if (bundle.getSerializable("fragment_params_class") != null && bundle.getSerializable("fragment_params_class") instanceof Class
                    && !bundle.getSerializable("fragment_params_class").equals(InvitationMeetingFragment.class)) {
                // Checked against InvitationMeetingFragment for the same reason as replaceClass:
                // the participant picker hands back this fragment's class, not a return target.
                replaceClass = (Class) bundle.getSerializable("fragment_params_class");
            }
            // Runs even when a work already exists, so the moderator text always shows the
            // logged-in user's name.
            et_conference_work_create_moderator.setText(SPTool.getString("user_name", ""));
            // A work that already exists is kept, so values entered before a picker opened survive
            // the round trip; only the first pass, or a pass after a successful create, builds a
            // fresh one.
            if (work == null) {
                work = new WorkBean();
                // Every path that creates a WorkBean in this class sets this same type.
                work.setWorkType(Constants.WORK_TYPE[4]);
                work.setOwnerId(SPTool.getString("user_id", ""));       //主持人
                work.setOwnerName(SPTool.getString("user_name", ""));       //主持人
                work.setUserId(SPTool.getString("user_id", ""));         //创建人
                work.setUserName(SPTool.getString("user_name", ""));         //创建人
                userPhone = SPTool.getString("user_phone", "");         //当前用户手机号

                // New conferences start as public, and initDataView then shows the icon as
                // selected.
                work.setConference(true);                 //是否公开
                /** 刷新UI */
                initDataView(work);
            }
        } else {
            /** 如果上个界面不传入任何参数，则只能返回 */
            goBack();
        }

        // When goBack ran because there were no arguments, work can still be null, and the icon is
        // then shown as selected.
        img_vi_conference_work_create_is_conference.setSelected(work == null || work.isConference());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped. Later resumes, such as coming back from a picker, re-run
        // data setup, the back listener and result reading in that order, so initBackParams finds
        // the work that initData created.
        if (!isFirstInit) {
            isCommit = false;
            initData();
            initListener();
            initBackParams();
        } else {
            isFirstInit = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving for a picker saves the form into work so it can be restored; isCommit is false
        // here, so no validation toasts appear.
        if (!isCommit) {
            buildToWork();  //页面暂时离开，检查数据 build to work
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftLayout:             //返回
                goBack();
                break;

            case R.id.title_rightLayout:            //提交
                // Set before buildToWork so that missing fields produce toasts and block the
                // submit.
                isCommit = true;
                if (buildToWork()) {
                    // The dialog is dismissed only by a successful "work_create" event in
                    // onEventMainThread.
                    showWaitDialog();               //显示等待框
                    createWork();                   //创建会议工作
                }
                break;

            default:
                break;
        }
    }

    //摘要
    @OnClick(R.id.et_conference_work_create_summary)
    void editSummary(View v) {
        // 获取编辑型界面的标题栏信息
        String title = getResources().getString(R.string.work_conference_create_summary);

        //添加编辑型界面的内容
        PublicUpdateInputFragment replace = (PublicUpdateInputFragment) MainActivity.instance.fragmentCache.getFragment(PublicUpdateInputFragment.class, 1);
        Bundle bundle = new Bundle();
        // Title and hint are both the summary label; any existing subject is pre-filled, and input
        // is capped at 1000 characters.
        PublicUpdate publicUpdate = new PublicUpdate(title, "", title);
        if (work != null) {
            publicUpdate.setText(work.getSubject());
        }
        publicUpdate.setMaxLength(1000);
        bundle.putSerializable("fragment_params", publicUpdate);
        // The editor receives this fragment's class under "fragment_logo".
        bundle.putSerializable("fragment_logo", fragment.getClass());
        replace.setArguments(bundle);
        //传入确认即将返回进行数据操作的回调接口
        replace.setInputCallback(new PublicUpdateInputFragment.InputCallback() {
            @Override
            public void onInputConfirmed(String value) {
                // The callback can fire after a successful create has set work to null, so it
                // recreates the bean with the conference type.
                if (work == null) {
                    work = new WorkBean();
                    work.setWorkType(Constants.WORK_TYPE[4]);
                }
                work.setSubject(value);
                et_conference_work_create_summary.setText(value);
            }
        });

        //响应跳转和显示的动作
        FragmentFactory.getTransaction(MainActivity.instance)
                .remove(fragment)
                .replace(R.id.content, replace)
                .commit();
    }

    //参与人
    @OnClick(R.id.et_conference_work_create_participation)
    void chooseParticipation(View v) {
        // 获取跳转界面的实例对象
        BaseFragment replace = FragmentFactory.getInstance().getFragment(InvitationMeetingFragment.class);
        // 添加跳转界面的附加参数
        Bundle bundle = new Bundle();
        // 添加返回本界面要加载的类
        bundle.putSerializable("fragment_params_class", fragment.getClass());
        // The picker gets a copy, so its edits reach members only through the result that
        // initBackParams handles.
        ArrayList<ConferenceMember> params = new ArrayList<>();
        params.addAll(members);
        //host first
        bundle.putSerializable("fragment_params", params);
        // 界面对象设置附加参数
        replace.setArguments(bundle);

        //响应跳转和显示的动作
        FragmentFactory.getTransaction(MainActivity.instance)
                .remove(fragment)
                .replace(R.id.content, replace)
                .commit();
    }

    //时间
    @OnClick(R.id.et_conference_work_create_time)
    void selectTime(View v) {
        // The device clock plus the application's time delta; for example, a clock reading of 1000
        // ms with a delta of 500 ms seeds the picker at 1500 ms.
        timestamp = System.currentTimeMillis() + JingleApplication.getTimeDelta();
        Date date = new Date(timestamp);    //当前时间
        // Formats the seed as a 14-digit string of year, month, day, hour, minute and second for
        // TimePickerPopWindow.
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        TimePickerPopWindow popWindow = new TimePickerPopWindow(getActivity(), df.format(date), new PullDownPopListener() {

            @Override
            public void getTextView(String text, int position) throws ParseException {
            }

            @Override
            public void getTextView(String tv) {
                try {
                    // If parsing or formatting throws, the trace is printed and neither the text
                    // nor the work start time changes.
                    timestamp = TimeUtils.getStringToDate(tv);   //时间戳

                    String times = TimeUtils.getDateEN(timestamp);  //会议开始时间
                    et_conference_work_create_time.setText(times);
                    if (work == null) {
                        work = new WorkBean();
                        work.setWorkType(Constants.WORK_TYPE[4]);
                    }
                    work.setConferenceStarttime(timestamp);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Dims the activity window to half opacity while the picker is open; the dismiss listener
        // restores full opacity.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        popWindow.showAtLocation(et_conference_work_create_time, Gravity.BOTTOM, 0, 0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

    }

    //客户
    @OnClick(R.id.et_conference_work_create_consumer)
    void chooseConsumer(View v) {
        // 获取跳转界面的实例对象
        BaseFragment replace = FragmentFactory.getInstance().getFragment(ConsumerSearchFragment.class);
        // 添加跳转界面的附加参数
        Bundle bundle = new Bundle();
        // 添加返回本界面要加载的类
        bundle.putSerializable("fragment_params", getClass());
        // Both keys carry this fragment's class; "fragment_params_class" is the one the search
        // screen can use to return here.
        bundle.putSerializable("fragment_params_class", getClass());
        // 界面对象设置附加参数
        replace.setArguments(bundle);

        //响应跳转和显示的动作
        FragmentFactory.getTransaction(MainActivity.instance)
                .remove(fragment)
                .replace(R.id.content, replace)
                .commit();
    }

    //是否公开（会议）
    @OnClick({R.id.img_vi_conference_work_create_is_conference, R.id.view_conference_work_create_is_conference})
    void isConference(View v) {
        // Only the icon's selected state flips; buildToWork copies it into work.setConference
        // later.
        boolean selected = img_vi_conference_work_create_is_conference.isSelected();
        img_vi_conference_work_create_is_conference.setSelected(!selected);
    }

    /**
     * 功能 : 获取上个界面传进来的参数
     */
    private void initBackParams() {
        // 获取跳转界面传入的附加参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The type of "fragment_params" tells which picker returned: a UserBean, a
            // ConsumerBean or a list of ConferenceMember.
            Serializable params = bundle.getSerializable("fragment_params");
            Serializable clazz = bundle.getSerializable("fragment_params_class");
            if (clazz != null && clazz instanceof Class && !clazz.equals(InvitationMeetingFragment.class)) {
                replaceClass = (Class) clazz;
            }

            if (params != null) {
                ArrayList<ConferenceMember> conferenceMembers;
                if (work == null) {
                    work = new WorkBean();
                    work.setWorkType(Constants.WORK_TYPE[4]);
                }

                // A chosen user becomes the owner in the bean only; the moderator text set in
                // initData is not changed here.
                if (params instanceof UserBean) {
                    user = (UserBean) params;
                    work.setOwnerId(user.getId());
                    work.setOwnerName(user.getFullName());

                } else if (params instanceof ConsumerBean) {
                    consumer = (ConsumerBean) params;
                    work.setCustomerName(consumer.getName());
                    work.setCustomerId(consumer.getId());
                    et_conference_work_create_consumer.setText(consumer.getName());

                } else if (params instanceof ArrayList && ((ArrayList) params).size() > 0 && ((ArrayList) params).get(0) instanceof ConferenceMember) {
                    // Cleared first so that picking participants again does not duplicate earlier
                    // entries.
                    members.clear();//清空Member，重新加载

                    //先加入自己到列表中
                    if (mProfileInfo!=null &&mProfileInfo.getCustomData() != null && !StringUtil.isEmpty(mProfileInfo.getCustomData().getAvatarUrl())) {
                        ProfileInfo info = DBBusiness.getInstance().getStaffById(SPTool.getString("user_id", ""));
                        if (info != null) {
                            members.add(new ConferenceMember(Long.valueOf(info.getId()), info.getFullName(), info.getMobile(), info.getAvatarUrl(), AppConfig.CONTACT_TYPES[0], true));
                        } else {
                            String avatar = "";
                            if (mProfileInfo != null) {
                                avatar = mProfileInfo.getAvatarUrl();
                            }
                            // Defaults to "0" so Long.valueOf has a number when no user id is
                            // stored.
                            members.add(new ConferenceMember(Long.valueOf(SPTool.getString("user_id", "0")), SPTool.getString("user_name", ""), SPTool.getString("user_phone", ""), avatar, AppConfig.CONTACT_TYPES[0], true));
                        }
                    } else {
                        members.add(new ConferenceMember(Long.valueOf(SPTool.getString("user_id", "")), SPTool.getString("user_name", ""), SPTool.getString("user_phone", ""), "", AppConfig.CONTACT_TYPES[0], true));
                    }

                    //再加入其它人
                    conferenceMembers = (ArrayList<ConferenceMember>) params;
                    members.addAll(conferenceMembers);
                    //标记主持人
                    for (ConferenceMember member : members) {
                        // The moderator is whichever member's call number equals the current
                        // user's phone, which can include both the self entry and a picked copy.
                        if (userPhone.equals(member.getCallNo())) {
                            member.setModerator(true);
                        }
                    }

                    String name = spellParticipationNames(members);

                    et_conference_work_create_participation.setText(name);
                }
            }
        }
    }

    /**
     * 功能 : 数据填充到UI
     */
    private void initDataView(WorkBean work) {

        et_conference_work_create_title.setText(work.getTitle());       //会议主题
        et_conference_work_create_summary.setText(work.getSubject());   //会议摘要

        et_conference_work_create_moderator.setText(work.getOwnerName());   //主持人
        //参会人
        String name = null;
        // "contact" is the key buildToWork stores the member list under.
        if (work.getCustomData() != null && work.getCustomData().containsKey("contact")) {
            //标记主持人
            ArrayList<ConferenceMember> conferenceMembers = work.getCustomData().get("contact");
            for (ConferenceMember member : conferenceMembers) {
                if (userPhone.equals(member.getCallNo())) {
                    member.setModerator(true);
                }
            }

            name = spellParticipationNames(members);
        }
        et_conference_work_create_participation.setText(name);

        //时间
        String time = null;
        // A start time of 0 means unset, and the field is left empty.
        if (work.getConferenceStarttime() != 0) {
            time = TimeUtils.getDateEN(work.getConferenceStarttime());
        }
        et_conference_work_create_time.setText(time);
        et_conference_work_create_consumer.setText(work.getCustomerName());   //客户
        img_vi_conference_work_create_is_conference.setSelected(work.isConference()); //是否公开
    }

    //网络联系人仅显示真实名称，本地联系人需根据手机号显示标签，未使用标签则进行手机号的缩略显示
    @NonNull
    private String spellParticipationNames(ArrayList<ConferenceMember> members) {
        String name = "";
        // The owner's mobile is used to leave the moderator out of the displayed names.
        ProfileInfo staff = DBBusiness.getInstance().getStaffById(work.getOwnerId());
        if (staff == null) {
            // A blank profile stands in when the owner is not in the database, so the mobile
            // comparison below still runs.
            staff = new ProfileInfo();
        }

        for (int i = 0; i < members.size(); i++) {
            // Members without a call number are skipped.
            if (StringUtil.isEmpty(members.get(i).getCallNo())) {
                continue;
            }

            if (members.get(i).getCallNo().equals(staff.getMobile())) {
                continue;//会议主持人不显示
            }

            String contactName = members.get(i).getContactName();
            // A missing name is looked up among phone contacts by number; failing that, the number
            // is shortened. For example, "+8613812345678" has "+86" removed to give "13812345678",
            // which is displayed as "138...78".
            if (StringUtil.isEmpty(contactName) && !StringUtil.isEmpty(members.get(i).getCallNo())) {
                PhoneContacts phoneContacts = DBBusiness.getInstance().getPhoneContactsByPhone(members.get(i).getCallNo());
                if (phoneContacts != null && phoneContacts.getName() != null) {
                    contactName = phoneContacts.getName();
                } else {
                    contactName = members.get(i).getCallNo();
                    if (contactName.contains("+86")) {
                        contactName = contactName.replace("+86", "");
                    } else if (contactName.startsWith("86")) {
                        contactName = contactName.replaceFirst("86", "");
                    } else if (contactName.startsWith("086")) {
                        contactName = contactName.replaceFirst("086", "");
                    }
                    contactName = contactName.substring(0, 3) + "..." + contactName.substring(contactName.length() - 2, contactName.length());
                }
            }
            name += contactName + ",";
        }

        // Trailing commas are stripped, for example "Li,Wang," becomes "Li,Wang".
        name = name.trim();
        while (name.endsWith(",")) {
            name = name.substring(0, name.length() - 1).trim();
        }
        return name;
    }

    /**
     * 调用接口创建会议工作
     */
    private void createWork() {
        // The creator id is read again from preferences right before sending.
        work.setUserId(SPTool.getString("user_id", ""));
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(WorkBusiness.class);
        // "work_create" is the method name that onEventMainThread matches to recognise the reply.
        Object[] params = {"work_create", work};
        business.setParameters(params);
        business.doBusiness();
    }

    /**
     * 检查界面数据并填充到work，提交时校验必填项
     */
    private boolean buildToWork() {
        boolean mRec = true;
        String title = et_conference_work_create_title.getText().toString().trim();
        et_conference_work_create_summary.getText().toString().trim();
        boolean isConference = img_vi_conference_work_create_is_conference.isSelected();

        // The type is reasserted in case work was recreated elsewhere.
        work.setWorkType(Constants.WORK_TYPE[4]);

        //会议主题
        if (!StringUtil.isEmpty(title)) {
            work.setTitle(title);
        } else if (isCommit) {
            ToastUtil.makeShortText(Utils.getContext(), "会议主题不能为空！");
            mRec = false;
        }

        //会议参与人
        if (members != null && members.size() > 1) {
            HashMap<String, ArrayList<ConferenceMember>> customData = new HashMap<>();
            customData.put("contact", members);
            work.setCustomData(customData);
        } else if (isCommit) {
            ToastUtil.makeShortText(Utils.getContext(), "参会人不能为空！");
            mRec = false;
        }

        //会议时间
        if (work.getConferenceStarttime() == 0 && isCommit) {
            ToastUtil.makeShortText(Utils.getContext(), "会议时间不能为空！");
            mRec = false;
        }

        //是否公开
        work.setConference(isConference);
        // All checks run before returning, so several toasts can appear for one submit.
        return mRec;
    }

    //返回上个界面
    private void goBack() {
        if (replaceClass == null) {
            // With no recorded origin, the screen returns to the work list fragment.
            replaceClass = WorkFragment.class;
        }
        BaseFragment replace = FragmentFactory.getInstance().getFragment(replaceClass);
        FragmentFactory.getTransaction(MainActivity.instance)
                .remove(fragment)
                .replace(R.id.content, replace)
                .commit();
    }

    /**
     * 功能 : 接收EventBus传来的工作event
     */
    public void onEventMainThread(WorkEvent event) {

        // Only the create reply with code 0 is acted on here.
        if ("work_create".equals(event.getMethod())) {
            if (event.getCode() == 0) {
                dismissWaitDialog();
                ToastUtil.makeShortText(Utils.getContext(), R.string.create_success);
                // Clearing members and work makes the next visit start with a fresh bean from
                // initData.
                members.clear();
                work = null;

                goBack();
            }
        }
    }

}
