/*
 * Lets the user change an existing task's subject, remark, contact, type, deadline and house, then
 * save it locally and send it through TaskEditBusiness as an update, or send it as a delete.
 * initData fills the form from the Task passed under "fragment_params", and onResume reruns it
 * together with initListener. Non-empty contact and house values stored in SPTool take precedence
 * over the task's own. Picking a contact or a house replaces this fragment with another screen,
 * while the type and deadline pickers write their results into both the widgets and the task
 * object. onEventMainThread receives the business response and, on success, leaves for another
 * fragment, passing on the task and the original fragment_logo.
 */
package com.gartemex.jingle.module.fragments.task;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.pop.fangyuan.NewFyPpo;
import com.gartemex.jingle.common.ui.views.pop.PullDownPopListener;
import com.gartemex.jingle.common.ui.views.time.TimePickerPopWindow;
import com.gartemex.jingle.common.utils.DictionariesTool;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.Interface.pop.PopListener;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.TaskEditBusiness;
import com.gartemex.jingle.module.entity.contact.Contact;
import com.gartemex.jingle.module.entity.task.Task;
import com.gartemex.jingle.module.entity.task.TaskEditResponse;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Form state lives in fields shared by initData, the click handlers and buildEditTask; task is
 * edited in place and is the object handed to the business layer.
 */
public class EditTaskFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Anonymous listeners cannot use this to mean the fragment, so they remove it from
     * transactions through this field.
     */
    private BaseFragment fragment;
    private static final String TGA = "EidtTaskFragment";
    private RelativeLayout rl_newtask_leixing;
    private TextView tv_newtask_type;
    private EditText et_newtask_beizhu, et_newtask_subject;
    private TextView tv_newtask_lianxiren2, tv_newtask_plannedCompletion, tv_newtask_house_id;
    private TextView tv_newtask_fuzheren2;
    private ImageView  iv_task_title_right;
    private Contact contact;
    /**
     * Empty until initData reads a stored or task house; sent as-is on save and when opening the
     * house chooser.
     */
    private String houseId = "";
    private String houseTitle = "";
    /**
     * Milliseconds of the chosen deadline; initData resets it on each run, and the picker and
     * buildEditTask both read it.
     */
    private long timestamp = 0;
    /**
     * Display names for the type picker, rebuilt each time the picker opens.
     */
    private List leixing = new ArrayList();
    /**
     * contactId and contactName start empty; buildEditTask refuses to save only when both are
     * still empty.
     */
    private String subject, remark, time, contactId = "", contactName = "", types;
    /**
     * Nothing shown here changes it, so every save sets the task's phase to "normal".
     */
    private String phase = "normal";
    /**
     * Maps a type key to its display name; loaded on first need and then reused by initData and
     * the type picker.
     */
    private Map<String, String> dictionariesTaskTypeData;
    private Button fragment_edit_task_delete;
    /**
     * Read from the arguments in initData and passed back unchanged to the fragment shown after a
     * successful save or delete.
     */
    private int fragmentLogo;

    /**
     * Stays null when no task argument was passed; the house click creates an empty Task in that
     * case.
     */
    private Task task = null;
    private TitleManageUitl titleUtil;

    public EditTaskFragment() {
        this.fragment = this;
    }

    private NewFyPpo fyPop;

    @Override
    protected void initTitle() {
        // Builds the title bar on MainActivity.instance with a back image on the left and a
        // confirm text on the right; their clicks reach onClick as left_img and right_tv.
        String title = getResources().getString(R.string.task_edit_title);
        setRoot(false);
        titleUtil = new TitleManageUitl(MainActivity.instance, 0);
        titleUtil.setMainTitleText(title);
        titleUtil.setTitleDrawables(null, null, null, null);
        titleUtil.isShowTitle(View.VISIBLE);
        titleUtil.isShowLeftImage(View.VISIBLE);
        titleUtil.isShowRightText(View.VISIBLE);
        titleUtil.setRightText("确定");
        titleUtil.setLeftImage(R.mipmap.fanhui);
        titleUtil.initTitleClickListener(this);
        setRoot(false);
    }

    @Override
    protected void initView() {
        // Reuses the new-task layout and turns on its delete button, since this screen edits a
        // task that already exists.
        rootView = View.inflate(Utils.getContext(), R.layout.fragment_task_newtask, null);
        rl_newtask_leixing = (RelativeLayout) rootView.findViewById(R.id.rl_newtask_leixing);
        // The right image belongs to the activity's title bar, so it is found through getActivity
        // rather than rootView.
        iv_task_title_right = (ImageView) getActivity().findViewById(R.id.right_img);
        et_newtask_beizhu = (EditText) rootView.findViewById(R.id.et_newtask_beizhu);
        et_newtask_subject = (EditText) rootView.findViewById(R.id.et_newtask_subject);
        tv_newtask_lianxiren2 = (TextView) rootView.findViewById(R.id.tv_newtask_lianxiren2);
        tv_newtask_type = (TextView) rootView.findViewById(R.id.tv_newtask_type);
        tv_newtask_plannedCompletion = (TextView) rootView.findViewById(R.id.tv_newtask_plannedCompletion);
        tv_newtask_house_id = (TextView) rootView.findViewById(R.id.tv_newtask_house_id);
        tv_newtask_fuzheren2 = (TextView) rootView.findViewById(R.id.tv_newtask_fuzheren2);

        fragment_edit_task_delete = (Button) rootView.findViewById(R.id.fragment_edit_task_delete);
        fragment_edit_task_delete.setVisibility(View.VISIBLE);
        fragment_edit_task_delete.setOnClickListener(this);

        et_newtask_subject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any change that leaves more than 30 characters posts message 0. For example,
                // pasting 35 characters leaves the first 30 and shows a toast; the setText that
                // trims brings the length to exactly 30, which does not fire again.
                if (s.length() > 30) {
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Posting a message defers the trim until the current change finishes, so setText does not run
     * inside onTextChanged.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Keeps characters 0 to 29 of whatever text is present when the message is handled.
            String subject = et_newtask_subject.getText().toString().substring(0, 30);
            et_newtask_subject.setText(subject);
            ToastUtil.makeShortText(Utils.getContext(), R.string.task_detail_title_max_30);
        }
    };


    @Override
    protected void initListener() {
        // initListener runs on every onResume, so these registrations are repeated each time the
        // screen comes back.
        iv_task_title_right.setOnClickListener(this);
        rl_newtask_leixing.setOnClickListener(this);
        MainActivity activity = (MainActivity) getActivity();
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // Returns to factory fragment 7 after clearing the stored contact and house
                // selection.
                PubModuleMethod.getInstance()
                        .clearContact();
                PubModuleMethod.getInstance()
                        .clearHouse();
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, FragmentFactory.getFragment(7)).commit();

            }
        });
        initTitleClickListener(this);
        tv_newtask_lianxiren2.setOnClickListener(this);
        tv_newtask_plannedCompletion.setOnClickListener(this);
        tv_newtask_house_id.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The deadline picker starts from this value, or from the task's deadline if it has one.
        // If nothing is picked, that value is what gets saved as the deadline.
        timestamp = System.currentTimeMillis();
        // The Task arrives under "fragment_params"; when it is absent, task stays null and the
        // fields below are left unfilled.
        Object bundle = getArguments().get("fragment_params");
        fragmentLogo = getArguments().getInt("fragment_logo");

        if (bundle != null) {
            task = (Task) bundle;
        }
        // 设置主标题
        String title = getResources().getString(R.string.task_edit_title);
        titleUtil.setMainTitleText(title);
        if (task != null) {
            // The task's own contact id and house id fill in only where these stored values are
            // empty.
            contactId = SPTool.getString("contact_id", "");
            contactName = SPTool.getString("contact_name", "");
            houseId = SPTool.getString("sptool_house_id", "");
            // 设置 任务 房源标题
            houseTitle = SPTool.getString("sptool_house_name", task.getHouseName());

            String subject = task.getSubject();
            String type = task.getType();
            if (StringUtil.isEmpty(contactId)) {
                contactId = task.getContactId();
            }


            long plannedCompletion = task.getPlannedCompletion();
            if (StringUtil.isEmpty(houseId)) {
                houseId = task.getHouseId();
            }
            String remark = task.getRemark();
            // 初始值 主题 与 备注
            et_newtask_subject.setText(subject);
            et_newtask_beizhu.setText(remark);
            // The contact is looked up locally by id; its id and name replace the current ones
            // only when no contact name was stored.
            contact = realmUtils.findContactById(contactId);
            // 设置 联系人
            if (StringUtil.isEmpty(contactName)) {
                // 默认从任务断载取值
                if (contact != null) {
                    contactId = contact.getId();
                    contactName = contact.getName();
                }
            }
            // 设置 联系人文本
            tv_newtask_lianxiren2.setText(contactName);
            // 设置 截止日期
            if (plannedCompletion > 0) {
                // Only a positive deadline replaces the current-time starting value and sets the
                // label text.
                timestamp = plannedCompletion;
                time = TimeUtils.getDateEN(task.getPlannedCompletion());
            }
            tv_newtask_plannedCompletion.setText("" + time);
            // 设置 类型
            if (dictionariesTaskTypeData == null) {
                dictionariesTaskTypeData = DictionariesTool.getInstance().getTaskTypeData(getActivity());
            }
            // Shows the display name for the task's type key; a key missing from the dictionary
            // leaves the label with no text.
            String typeStr = dictionariesTaskTypeData.get(type);
            tv_newtask_type.setText(typeStr);
            // 设置 房源标题
            tv_newtask_house_id.setText(houseTitle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rerunning both on each resume reloads the stored contact and house picks when this
        // screen is shown again after a chooser.
        initData();
        initListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_newtask_leixing:
                ((MainActivity) getActivity()).toggleSoftInput(false, rl_newtask_leixing);
                // Cleared first so opening the picker again does not append the names a second
                // time.
                leixing.clear();

                // Reverse map from display name to type key, so the picked name can be turned back
                // into a key; if two keys share a name, the last one seen wins.
                Map<String, String> tempMap = new HashMap<>();
                // 请求 类型 字典表
                if (dictionariesTaskTypeData == null) {
                    dictionariesTaskTypeData = DictionariesTool.getInstance().getTaskTypeData(getActivity());
                }
                Iterator<Map.Entry<String, String>> iter = dictionariesTaskTypeData.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = iter.next();
                    String value = "" + entry.getValue();
                    String key = "" + entry.getKey();
                    leixing.add(value);
                    tempMap.put(value, key);
                }

                // Names are offered in the dictionary's iteration order. The callback writes the
                // picked name to the label, then stores both the key and the name on task.
                fyPop = new NewFyPpo(getActivity(), rootView, (String[]) leixing.toArray(new String[leixing.size()]), new PopListener() {

                    @Override
                    public void getTextView(String tv) {
                        tv_newtask_type.setText(tv);
                        types = tempMap.get(tv);
                        task.setType(types);
                        task.setTypeName(tv);
                    }

                    @Override
                    public void getTextView(int[] tv) throws ParseException {

                    }
                });
                break;


            case R.id.tv_newtask_lianxiren2:
                // 记录 输入的 备注
                task.setRemark(et_newtask_beizhu.getText().toString());

                BaseFragment choiceFragment = FragmentFactory.getFragment(16);
                // 传值到联系人 选择页面
                Bundle bundle = new Bundle();
                bundle.putInt("fragment_logo", 17);
                choiceFragment.setArguments(bundle);
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, choiceFragment).commit();
                break;
            case R.id.tv_newtask_plannedCompletion:
                // The picker is seeded with the current timestamp as a 14-digit yyyyMMddHHmmss
                // string, for example year, month, day, hour, minute and second run together.
                Date date = new Date(timestamp);
                DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                String time = df.format(date);

                TimePickerPopWindow popWindow = new TimePickerPopWindow(getActivity(), time, new PullDownPopListener() {
                    @Override
                    public void getTextView(String tv) {
                        try {
                            // A picked string that cannot be parsed only prints the stack trace,
                            // so timestamp and task keep their previous deadline.
                            timestamp = TimeUtils.getStringToDate(tv);
                            String times = TimeUtils.getDateEN(timestamp);
                            tv_newtask_plannedCompletion.setText(times);
                            task.setPlannedCompletion(timestamp);
                            task.setPlannedCompletionName(times);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void getTextView(String tv, int position) throws ParseException {

                    }
                });

                // The window is dimmed to half opacity while the picker is open; the dismiss
                // listener restores full opacity.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 0.5f;
                getActivity().getWindow().setAttributes(lp);
                popWindow.showAtLocation(tv_newtask_plannedCompletion, Gravity.BOTTOM, 0, 0);

                popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                        lp.alpha = 1f;
                        getActivity().getWindow().setAttributes(lp);

                        // Rewrites the label from timestamp, so after dismissal it shows either
                        // the new pick or the previous deadline.
                        String times = TimeUtils.getDateEN(timestamp);
                        tv_newtask_plannedCompletion.setText(times);
                    }
                });
                break;

            case R.id.tv_newtask_house_id:
                // Copies the current form into task so those values travel with it while the house
                // chooser, factory fragment 38, replaces this screen.
                if (task == null) {
                    task = new Task();
                }
                task.setSubject(et_newtask_subject.getText().toString());
                task.setPlannedCompletionName(tv_newtask_plannedCompletion.getText().toString());
                task.setTypeName(tv_newtask_type.getText().toString());
                task.setHouseId(houseId);
                task.setRemark(et_newtask_beizhu.getText().toString());
                BaseFragment choiceFragment2 = FragmentFactory.getFragment(38);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("fragment_logo", 17);
                choiceFragment2.setArguments(bundle2);
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, choiceFragment2).commit();
                break;
            case R.id.fragment_edit_task_delete:
                // Nothing is sent until the user confirms; then the task goes out with status
                // "delete", and the result comes back through onEventMainThread with isDel set.
                new AlertDialog.Builder(getActivity()).setTitle("确认")
                        .setMessage("确定删除吗？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                showWaitDialog();
                                BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(TaskEditBusiness.class);
                                task.setStatus("delete");
                                business.setParameters(task);
                                business.doBusiness();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.left_img:
                // Drops the edited task and clears the shared contact and house picks before
                // returning to fragment 7, which gets no new arguments here.
                task = null;
                PubModuleMethod.getInstance()
                        .clearContact();
                PubModuleMethod.getInstance()
                        .clearHouse();
                BaseFragment replaceFrament = FragmentFactory.getFragment(7);

                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replaceFrament).commit();
                break;
            case R.id.right_tv:
                buildEditTask();
                break;
        }
    }

    /**
     * 更新任务
     */
    private void buildEditTask() {
        // Checks run in order: subject, then contact (failing only when both name and id are
        // empty), then type; the first failure shows a toast and stops.
        subject = et_newtask_subject.getText().toString();
        remark = et_newtask_beizhu.getText().toString();
        if (StringUtil.isEmpty(subject)) {
            ToastUtil.makeShortText(getActivity(), "请输入主题");
            return;
        } else if (StringUtil.isEmpty(contactName) && StringUtil.isEmpty(contactId)) {
            ToastUtil.makeShortText(getActivity(), "选择联系人");
            return;
        } else if (StringUtil.isEmpty(task.getType())) {
            ToastUtil.makeShortText(getActivity(), "请选择类型");
            return;
        } else {
            if (task != null) {
                task.setSubject(subject);
                task.setContactId(contactId);
                task.setPhase(phase);
                task.setRemark(remark);
                // Holds the picked deadline, or the task's deadline (the time initData last ran if
                // it has none) if nothing was picked.
                task.setPlannedCompletion(timestamp);
                task.setHouseId(houseId);
                task.setHouseName(houseTitle);
                // 保存 更新的数据
                List<Task> taskList = new ArrayList<>();
                taskList.add(task);
                realmUtils.updateTask(taskList);
                BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(TaskEditBusiness.class);
                task.setStatus("update");
                business.setParameters(task);
                business.doBusiness();
            }
        }
    }

    /**
     * Status 0 shows a delete or update failure toast, status 1 navigates away, and any other
     * status does nothing beyond closing the wait dialog.
     */
    public void onEventMainThread(TaskEditResponse response) {
        dismissWaitDialog();
        int responseStatus = response.getResponseStatus();
        switch (responseStatus) {
            case 0:
                if (response.isDel()) {
                    ToastUtil.makeShortText(Utils.getContext(), R.string.task_del_fail);
                } else {
                    ToastUtil.makeShortText(Utils.getContext(), R.string.task_update_fail);
                }
                break;
            case 1:
                BaseFragment replaceFrament;
                if (response.isDel()) {
                    ToastUtil.makeShortText(Utils.getContext(), R.string.task_del_ok);
                    // A successful delete leads to fragment 1, while a successful update clears
                    // the shared contact and house picks and leads to fragment 7.
                    replaceFrament = FragmentFactory.getFragment(1);
                } else {
                    task.setContactId(contactId);
                    PubModuleMethod.getInstance()
                            .clearContact();
                    PubModuleMethod.getInstance()
                            .clearHouse();
                    replaceFrament = FragmentFactory.getFragment(7);
                }
                Bundle bundle = new Bundle();
                // Both success paths pass the task and the original fragment_logo to the next
                // screen.
                bundle.putSerializable("fragment_params", task);
                bundle.putInt("fragment_logo", fragmentLogo);
                replaceFrament.setArguments(bundle);
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replaceFrament).commit();
                break;

            default:
                break;
        }
    }

}
