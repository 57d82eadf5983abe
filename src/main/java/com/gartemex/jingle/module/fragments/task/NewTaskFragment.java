/*
 * Builds the new-task form: a subject capped at 30 characters, a type picked from the task-type
 * dictionary, a contact and a house chosen on other fragments, a planned completion time and a
 * remark. The form is submitted through TaskAddBusiness. The task field keeps what was typed while
 * the contact or house fragment is shown. initData refills the form from that task and from SPTool
 * on each resume, or clears every field when task is null. The title back image, the back key and
 * a status-1 add response all clear the stored contact and house, drop the task and return to
 * factory fragment 1; status 1 also reloads the task list.
 */
package com.gartemex.jingle.module.fragments.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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
import com.gartemex.jingle.module.business.imp.TaskAddBusiness;
import com.gartemex.jingle.module.business.imp.TaskMainBusiness;
import com.gartemex.jingle.module.entity.task.Task;
import com.gartemex.jingle.module.entity.task.TaskAddResponse;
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
 * @desc: 新建任务
 * @package: com.gartemex.jingle.module.fragments.task
 */
public class NewTaskFragment extends BaseFragment implements View.OnClickListener {

    private EditText et_newtask_subject;
    private RelativeLayout rl_newtask_leixing;
    private static final String TAG = "NewTaskFragment";
    private EditText et_newtask_beizhu;
    private TextView tv_newtask_fuzheren2;
    private TextView tv_newtask_house_id;
    private TextView tv_newtask_plannedCompletion;
    private TextView tv_newtask_type;
    private TextView tv_newtask_lianxiren2;
    public static int type;
    private TitleManageUitl titleUtil;
    private String subject;
    private String houseId;
    private String types;
    /**
     * Sent as the seventh request parameter by buildNewTask; nothing in this class changes it.
     */
    private String phase = "normal";   //默认
    private String status = "normal";  //默认
    private String remark;
    /**
     * Planned completion time in epoch milliseconds. initData overwrites it with the current time
     * when no form is being restored.
     */
    private long timestamp = 0; //默认
    private String time;
    private NewFyPpo fyPop;
    private String houseTitle;
    private ImageView iv_task_title_right;
    private String contactId;
    private String contactName;
    /**
     * Holds the form while the contact or house fragment is open, and null means a blank form. The
     * type popup and the contact and house clicks each create it on demand.
     */
    private Task task = null;
    /**
     * Type key to display name, loaded from DictionariesTool the first time initData or the type
     * popup needs it, then reused.
     */
    private Map<String, String> dictionariesTaskTypeData;

    @Override
    protected void initTitle() {
        String title = getResources().getString(R.string.task_new_title);
        setRoot(false);
        titleUtil = new TitleManageUitl(MainActivity.instance, 0);
        titleUtil.setMainTitleText(title);
        titleUtil.setTitleDrawables(null, null, null, null);
        titleUtil.isShowTitle(View.VISIBLE);
        titleUtil.isShowLeftImage(View.VISIBLE);
        titleUtil.isShowRightText(View.VISIBLE);
        // Confirm label; onClick submits the form through buildNewTask for clicks with the
        // R.id.right_tv id.
        titleUtil.setRightText("确定");
        titleUtil.setLeftImage(R.mipmap.fanhui);
        titleUtil.initTitleClickListener(this);
        setRoot(false);
    }

    @Override
    protected void initView() {
        //初始化界面
        rootView = View.inflate(Utils.getContext(), R.layout.fragment_task_newtask, null);
        rl_newtask_leixing = (RelativeLayout) rootView.findViewById(R.id.rl_newtask_leixing);
        // Looked up on the activity rather than on rootView; initListener gives it this fragment
        // as click listener.
        iv_task_title_right = (ImageView) getActivity().findViewById(R.id.right_img);
        et_newtask_beizhu = (EditText) rootView.findViewById(R.id.et_newtask_beizhu);
        et_newtask_subject = (EditText) rootView.findViewById(R.id.et_newtask_subject);
        tv_newtask_lianxiren2 = (TextView) rootView.findViewById(R.id.tv_newtask_lianxiren2);
        tv_newtask_type = (TextView) rootView.findViewById(R.id.tv_newtask_type);
        tv_newtask_plannedCompletion = (TextView) rootView.findViewById(R.id.tv_newtask_plannedCompletion);
        tv_newtask_house_id = (TextView) rootView.findViewById(R.id.tv_newtask_house_id);
        tv_newtask_fuzheren2 = (TextView) rootView.findViewById(R.id.tv_newtask_fuzheren2);
        // Only watches for an overlong subject; the trim itself is posted to handler.
        et_newtask_subject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // 主题超过30字时截断
                if (s.length() > 30) {
                    // TextWatcher does not allow editing the text from inside onTextChanged, so
                    // the trim is posted and runs after the current change finishes. Pasting 35
                    // characters posts one message, which cuts the text to its first 30. That
                    // setText fires this watcher again at length 30, so no further message is
                    // sent.
                    handler.sendEmptyMessage(0);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private List leixing = new ArrayList();
    /**
     * Only message 0 is sent to it, from the subject watcher, and any message trims the subject
     * and shows the 30-character toast.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String subject = et_newtask_subject.getText().toString().substring(0, 30);
            et_newtask_subject.setText(subject);
            ToastUtil.makeShortText(Utils.getContext(), R.string.task_detail_title_max_30);
        }
    };

    /**
     * Called from onResume, so the back-press listener and the click listeners are set again each
     * time this fragment resumes.
     */
    @Override
    protected void initListener() {
        //设置监听
        iv_task_title_right.setOnClickListener(this);
        rl_newtask_leixing.setOnClickListener(this);
        MainActivity activity = (MainActivity) getActivity();
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // The back key returns to factory fragment 1 and clears the stored contact,
                // house and task, like the title back button.
                PubModuleMethod.getInstance().clearContact();
                PubModuleMethod.getInstance().clearHouse();
                task = null;
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, FragmentFactory.getFragment(1)).commit();
            }
        });
        initTitleClickListener(this);
        tv_newtask_lianxiren2.setOnClickListener(this);
        tv_newtask_plannedCompletion.setOnClickListener(this);
        tv_newtask_house_id.setOnClickListener(this);
    }

    private String TGA = "NewTaskFragment";
    private BaseFragment fragment = this;

    @Override
    protected void initData() {


        // Runs on every resume, including the return from a picker. The current time is only
        // taken when no form is being restored, so a chosen completion time is kept.
        if (task == null) {
            timestamp = System.currentTimeMillis();
        }
        // Read again on every run, so a choice the contact or house fragment stored is shown when
        // the form is refilled; contactName is also what buildNewTask checks alongside the stored
        // contact id.
        contactName = SPTool.getString("contact_name", "");
        houseTitle = SPTool.getString("sptool_house_name", "");
        // A null task clears every field and types too, so a fresh form cannot submit a type left
        // from before.
        if (task == null) {
            //task为空,需要全部清空
            types = null;
            et_newtask_subject.setText("");
            tv_newtask_type.setText("");
            tv_newtask_lianxiren2.setText("");
            tv_newtask_plannedCompletion.setText("");
            tv_newtask_house_id.setText("");
            tv_newtask_fuzheren2.setText("");
            et_newtask_beizhu.setText("");
        } else {
            if (dictionariesTaskTypeData == null) {
                dictionariesTaskTypeData = DictionariesTool.getInstance().getTaskTypeData(getActivity());
            }
            // Turns the stored type key back into its display name; the key is written into task
            // only by the type popup callback.
            String typeStr = dictionariesTaskTypeData.get(task.getType());
            et_newtask_subject.setText(task.getSubject());
            tv_newtask_type.setText(typeStr);
            tv_newtask_lianxiren2.setText(contactName);
            tv_newtask_plannedCompletion.setText(task.getPlannedCompletionName());
            tv_newtask_house_id.setText(houseTitle);
            tv_newtask_fuzheren2.setText("");
            et_newtask_beizhu.setText(task.getRemark());
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
        initListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                //跳转回去时要把选择人情况下提交任务的信息消除掉
                PubModuleMethod.getInstance().clearContact();
                PubModuleMethod.getInstance().clearHouse();
                task = null;
                // Removing this fragment and showing factory fragment 1 happen in one commit. The
                // contact and house are cleared first, so a later form will not preselect them.
                FragmentFactory.getTransaction(MainActivity.instance).remove(NewTaskFragment.this).replace(R.id.content, FragmentFactory.getFragment(1)).commit();
                break;
            case R.id.rl_newtask_leixing:
                ((MainActivity) getActivity()).toggleSoftInput(false, rl_newtask_leixing);
                // Cleared first so names do not pile up when the popup is opened more than once.
                leixing.clear();
                // Reverse map from display name to type key for the popup callback; if two keys
                // share one name, the one iterated later wins.
                final Map<String, String> tempMap = new HashMap<>();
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


                // The popup receives the names in the map's iteration order and hands the picked
                // name back as text.
                fyPop = new NewFyPpo(getActivity(), rootView, (String[]) leixing.toArray(new String[leixing.size()]), new PopListener() {

                    @Override
                    public void getTextView(String tv) {
                        // 将文本转换成对应的id存在外部

                        tv_newtask_type.setText(tv);
                        // types is what buildNewTask validates and sends; task also gets the key
                        // and name so initData can refill them after a trip to a chooser.
                        types = tempMap.get(tv);
                        if (task == null) {
                            // Once a type has been picked, task is non-null, so initData keeps the
                            // form on resume instead of clearing it.
                            task = new Task();
                        }
                        task.setType(types);
                        task.setTypeName(tv);
                    }

                    @Override
                    public void getTextView(int[] tv) throws ParseException {

                    }

                });
                break;
            case R.id.tv_newtask_lianxiren2:
                //点击联系人
                if (task == null) {
                    task = new Task();
                }
                // Copies the typed values into task before leaving, because initData refills the
                // form from task on resume. At this point houseId still holds what the last
                // buildNewTask read, or null before any submit.
                task.setSubject(et_newtask_subject.getText().toString());
                task.setPlannedCompletionName(tv_newtask_plannedCompletion.getText().toString());
                task.setTypeName(tv_newtask_type.getText().toString());
                task.setHouseId(houseId);
                task.setRemark(et_newtask_beizhu.getText().toString());
                BaseFragment choiceFragment = FragmentFactory.
                        getFragment(16);
                Bundle bundle = new Bundle();
                bundle.putInt("fragment_logo", 5);
                choiceFragment.setArguments(bundle);
                // This fragment is removed and the chooser placed in R.id.content in one committed
                // transaction.
                FragmentFactory.getTransaction(MainActivity.instance)
                        .remove(fragment)
                        .replace(R.id.content, choiceFragment)
                        .commit();
                break;
            case R.id.tv_newtask_plannedCompletion:
                // The picker opens at the stored time in yyyyMMddHHmmss form, which is the current
                // time unless one was chosen earlier.
                Date date = new Date(timestamp);
                DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                //弹出日期控件
                TimePickerPopWindow popWindow = new TimePickerPopWindow(getActivity(), df.format(date), new PullDownPopListener() {

                    @Override
                    public void getTextView(String tv) {
                        //拿到选择的时间，设置到界面
                        try {
                            // The picked string is parsed back to epoch milliseconds; if parsing
                            // throws, timestamp keeps its old value and the trace is printed.
                            timestamp = TimeUtils.getStringToDate(tv);
                            String times = TimeUtils.getDateEN(timestamp);
                            tv_newtask_plannedCompletion.setText(times);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void getTextView(String tv, int position) throws ParseException {

                    }
                });
                // Dims the whole window to half opacity while the picker is up; onDismiss sets
                // alpha back to 1.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 0.5f;
                getActivity().getWindow().setAttributes(lp);
                // 设置layout在PopupWindow中显示的位置(相对于父视图某个坐标轴的位置)
                popWindow.showAtLocation(tv_newtask_plannedCompletion, Gravity.BOTTOM, 0, 0);
                popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                        lp.alpha = 1f;
                        getActivity().getWindow().setAttributes(lp);
                        // Dismissing also writes the label from timestamp, so closing the picker
                        // without choosing still fills in the default current time.
                        String times = TimeUtils.getDateEN(timestamp);
                        tv_newtask_plannedCompletion.setText(times);
                    }
                });
                break;
            case R.id.tv_newtask_house_id:
                //点击当事房源
                if (task == null) {
                    task = new Task();
                }
                task.setSubject(et_newtask_subject.getText().toString());
                task.setPlannedCompletionName(tv_newtask_plannedCompletion.getText().toString());
                task.setTypeName(tv_newtask_type.getText().toString());
                task.setHouseId(houseId);
                task.setRemark(et_newtask_beizhu.getText().toString());
                BaseFragment choiceFragment1 = FragmentFactory.
                        getFragment(38);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("fragment_logo", 5);
                choiceFragment1.setArguments(bundle1);
                FragmentFactory.getTransaction(MainActivity.instance)
                        .remove(fragment)
                        .replace(R.id.content, choiceFragment1)
                        .commit();
                break;
            case R.id.right_tv:
                //点击完成,创建任务
                buildNewTask();
                break;
            default:
                break;
        }
    }

    private void buildNewTask() {
        // contactId and houseId are read from SPTool at submit time, not from the form, so they
        // reflect the last selection stored there. houseId is never checked and may be empty.
        subject = et_newtask_subject.getText().toString();
        remark = et_newtask_beizhu.getText().toString();
        contactId = SPTool.getString("contact_id", "");
        houseId = SPTool.getString("sptool_house_id", "");

        // 创建任务判断是否为空
        if (StringUtil.isEmpty(subject)) {
            // Checks run in order and only the first failure shows a toast. The order is subject,
            // then contact, which passes if either the stored name or id is present, then type.
            // Remark, time and house are not checked.
            ToastUtil.makeShortText(getActivity(), "请输入主题");
        }else if(StringUtil.isEmpty(contactName)&&StringUtil.isEmpty(contactId)){
            ToastUtil.makeShortText(getActivity(), "选择联系人");
        }else if(StringUtil.isEmpty(types)){
            ToastUtil.makeShortText(getActivity(), "请选择类型");
        }else{
            showWaitDialog();
            String tenantId = SPTool.getString("sptool_tenant_id", "");
            BusinessInterface business = BusinessFactory.getInstance()
                    .getBusinessInstance(TaskAddBusiness.class);
            // Positional parameters in this order: action, state, tenant id, subject, type key,
            // contact id, phase, remark, completion time in epoch milliseconds as a decimal
            // string, house id.
            String[] params = {"task_add", "undone", tenantId, subject,
                    types, contactId, phase, remark, timestamp + "", houseId};
            business.setParameters(params);
            business.doBusiness();
        }
    }

    /**
     * @desc: 订阅天听
     */
    public void onEventMainThread(TaskAddResponse response) {
        // The wait dialog from buildNewTask is closed for every status; statuses other than 0 and
        // 1 do nothing else.
        dismissWaitDialog();
        int responseStatus = response.getResponseStatus();
        switch (responseStatus) {
            case 0:
                //创建成功
                ToastUtil.makeShortText(Utils.getContext(), R.string.create_success);
                break;
            case 1:
                //跳转回TaskFragment
                PubModuleMethod.getInstance().clearContact();
                PubModuleMethod.getInstance().clearHouse();
                // Same reset as the title back image, so a later form does not reuse this contact,
                // house or task.
                task = null;
                FragmentFactory.getTransaction(MainActivity.instance).remove(NewTaskFragment.this).replace(R.id.content, FragmentFactory.getFragment(1)).commit();
                // 重新获取任务列表
                BusinessInterface business = BusinessFactory.getInstance()
                        .getBusinessInstance(TaskMainBusiness.class);
                // Requests the task list again with the tenant id and three empty parameters.
                String[] params = {"task_main_list",
                        SPTool.getString("sptool_tenant_id", ""), "",
                        "", ""};
                business.setParameters(params);
                business.doBusiness();
                break;
        }
    }

}
