/*
 * Shows one task passed in through the fragment arguments. From this screen the user can open the
 * task's contact, house, remark editor or full editor, call the contact, or mark the task done or
 * undone, or delete it. initView inflates the layout and wires most click targets. initData reads
 * the task and fragmentLogo and fills the fields through dictionary lookups, and onResume repeats
 * initData and initListener on every resume. Each navigation removes this fragment and replaces
 * R.id.content through MainActivity.instance. Phase changes and deletes go through
 * TaskEditBusiness, and server results come back through the two onEventMainThread overloads.
 */
package com.gartemex.jingle.module.fragments.task;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.adapters.task.LogsAdapter;
import com.gartemex.jingle.common.ui.views.JingleListView;
import com.gartemex.jingle.common.ui.views.pop.fangyuan.NewFyPpo;
import com.gartemex.jingle.common.utils.DictionariesTool;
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
import com.gartemex.jingle.module.entity.task.Logs;
import com.gartemex.jingle.module.entity.task.Task;
import com.gartemex.jingle.module.entity.task.TaskEditResponse;
import com.gartemex.jingle.module.entity.task.TaskLogReponse;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.availability.RealtyDetailFragment;
import com.gartemex.jingle.module.fragments.contact.ContactDetailFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TaskDetailFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "TaskDetailFragment";
    private Task task;
    /**
     * Keeps a reference to the fragment itself so the anonymous listeners below can remove it,
     * since inside those classes "this" means the listener.
     */
    private BaseFragment fragment = this;
    // fragment对象使用
    private TaskFragment taskFragment;
    private NewTaskFragment newTaskFragment;
    private JingleListView lv_task_log;
    private LogsAdapter mAdapter;
    private ImageView fragment_taskdetail_call;
    private TextView tv_task_phase;
    /**
     * Starts empty and is replaced as a whole when a non-empty TaskLogReponse arrives.
     */
    private List<Logs> logs = new ArrayList<>();
    private List<Contact> contacts;
    /**
     * Holds the last phase picked in the popup, either "done" or "undone".
     */
    private String phase;
    private ImageView iv_title_left;
    private ImageView iv_title_right;
    /**
     * Raw list reused to build the popup options; it is cleared on each phase click so options do
     * not pile up.
     */
    private List leixing = new ArrayList<>();
    /**
     * Both dictionaries are loaded once, on the first initData, and then reused on every later
     * onResume.
     */
    private Map<String, String> dictionariesTaskTypeData;
    private Map<String, String> dictionariesTaskTagData;
    /**
     * FragmentFactory key of the screen to return to. It defaults to 1, but initData overwrites it
     * from the arguments, where a missing key reads as 0.
     */
    private int fragmentLogo = 1;
    /**
     * Set only when the planned completion is positive, so with no date it stays null on the first
     * pass and the time view shows empty text.
     */
    private String time;

    private TextView tv_taskdetail_zhuti2;
    private TextView tv_taskdetail_leixing2;
    private TextView tv_taskdetail_lianxiren2;
    private TextView tv_taskdetail_time2;
    private TextView tv_taskdetail_fy2;
    private TextView tv_taskdetail_taskbiaoji2;
    private TextView tv_taskdetail_beizhu;
    private View rl_taskdetail_beizhu;
    private View rl_taskdetail_fy;
    private View rl_taskdetail_renwulishi;

    /**
     * Sets up the shared title bar with back and edit icons; their clicks reach onClick as
     * left_img and right_img.
     */
    @Override
    protected void initTitle() {
        // 设置title布局样式
        TitleManageUitl title = new TitleManageUitl(MainActivity.instance, 0);
        title.setMainTitleText(getResources().getString(R.string.task_detail_title));
        //左右图标设置
        title.setTitleDrawables(null, null, null, null);
        title.isShowTitle(0);
        title.isShowLeftImage(0);
        title.isShowRightImage(0);
        title.setRightImage(R.mipmap.bianji);
        title.setLeftImage(R.mipmap.fanhui);
        // 给标题栏部件设置监听
        title.initTitleClickListener(this);
        setRoot(false);
    }


    @Override
    protected void initView() {
        rootView = View.inflate(Utils.getContext(), R.layout.fragment_taskdetail, null);
        lv_task_log = (JingleListView) rootView.findViewById(R.id.lv_task_log);
        tv_taskdetail_zhuti2 = (TextView) rootView.findViewById(R.id.tv_taskdetail_zhuti2);
        tv_taskdetail_leixing2 = (TextView) rootView.findViewById(R.id.tv_taskdetail_leixing2);
        tv_taskdetail_lianxiren2 = (TextView) rootView.findViewById(R.id.tv_taskdetail_lianxiren2);
        tv_taskdetail_time2 = (TextView) rootView.findViewById(R.id.tv_taskdetail_time2);
        tv_taskdetail_fy2 = (TextView) rootView.findViewById(R.id.tv_taskdetail_fy2);
        tv_taskdetail_taskbiaoji2 = (TextView) rootView.findViewById(R.id.tv_taskdetail_taskbiaoji2);
        tv_taskdetail_beizhu = (TextView) rootView.findViewById(R.id.tv_taskdetail_beizhu);
        fragment_taskdetail_call = (ImageView) rootView.findViewById(R.id.fragment_taskdetail_call);
        rl_taskdetail_beizhu = rootView.findViewById(R.id.rl_taskdetail_beizhu);
        tv_task_phase = (TextView) rootView.findViewById(R.id.tv_task_phase);
        rl_taskdetail_fy = rootView.findViewById(R.id.rl_taskdetail_fy);
        rl_taskdetail_renwulishi = rootView.findViewById(R.id.rl_taskdetail_renwulishi);
        // The call icon and the phase label get their listeners in initListener instead.
        rl_taskdetail_renwulishi.setOnClickListener(this);
        tv_taskdetail_lianxiren2.setOnClickListener(this);
        rl_taskdetail_fy.setOnClickListener(this);
        rl_taskdetail_beizhu.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        fragment_taskdetail_call.setOnClickListener(this);
        // The cast requires the host activity to be MainActivity. Because onResume reruns this
        // method, the back-press listener is set again on every resume.
        MainActivity activity = (MainActivity) getActivity();
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // Back press does the same as the left title icon: it returns to the fragment
                // keyed by fragmentLogo.
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, FragmentFactory.getFragment(fragmentLogo)).commit();
            }
        });
        initTitleClickListener(this);
        tv_task_phase.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The arguments must hold a Task under fragment_params; otherwise task is null and the
        // next line throws.
        task = (Task) getArguments().get("fragment_params");
        fragmentLogo = getArguments().getInt("fragment_logo");
        String contactName = task.getContactName();
        // An empty contact name leaves the view's current text unchanged.
        if (!StringUtil.isEmpty(contactName)) {
            tv_taskdetail_lianxiren2.setText(contactName);
        }
        if (dictionariesTaskTypeData == null) dictionariesTaskTypeData = DictionariesTool.getInstance().getTaskTypeData(getActivity());
        // Type and phase codes map to display labels; a code missing from the dictionary gives
        // null, which shows as empty text.
        String typeStr = dictionariesTaskTypeData.get(task.getType());
        tv_taskdetail_leixing2.setText(typeStr);
        if (dictionariesTaskTagData == null) dictionariesTaskTagData = DictionariesTool.getInstance().getTaskTagData(getActivity());
        String phaserStr = dictionariesTaskTagData.get(task.getPhase());
        tv_taskdetail_taskbiaoji2.setText(phaserStr);
        tv_taskdetail_zhuti2.setText(task.getSubject());
        tv_taskdetail_beizhu.setText(task.getRemark());
        if (task.getPlannedCompletion() > 0) {
            time = TimeUtils.getDateEN(task.getPlannedCompletion());
        }
        tv_taskdetail_time2.setText(time);
        tv_taskdetail_fy2.setText(task.getHouseName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the arguments and rebinds the listeners each time the fragment comes back to the
        // foreground.
        initData();
        initListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_taskdetail_lianxiren2:
                ContactDetailFragment contactDetailFragment = (ContactDetailFragment) FragmentFactory.getFragment(18);
                // The contact detail screen gets the task's contact id and fragment_logo 7.
                contactDetailFragment.setContact(task.getContactId());
                Bundle bundle = new Bundle();
                bundle.putInt("fragment_logo", 7);
                contactDetailFragment.setArguments(bundle);
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, contactDetailFragment).commit();
                break;
            case R.id.fragment_taskdetail_call:
                // Dials the task's stored contact phone.
                PubModuleMethod.getInstance().makeCall(v.getContext(), task.getContactPhone(), null, v);
                break;
            case R.id.rl_taskdetail_fy:
                String houseId = task.getHouseId();
                // With no house id, a click on the house row does nothing.
                if (!StringUtil.isEmpty(houseId)) {
                    RealtyDetailFragment replaceFrament = (RealtyDetailFragment) FragmentFactory.getFragment(37);
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("fragment_logo", 7);
                    bundle2.putSerializable("fragment_params", houseId);
                    replaceFrament.setArguments(bundle2);
                    FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replaceFrament).commit();
                }
                break;
            case R.id.tv_task_phase://任务完成状态点击
                leixing.clear();
                // These labels are also the strings compared against the popup's choice in the
                // callback, so they must match exactly, including the spaces in the first one.
                final String[] option = {"删    除", "已完成", "未完成"};
                leixing.add(option[0]);
                // The popup offers delete plus the opposite of the current phase. "undone" (any
                // case) offers the done label; any other phase, null included, offers the undone
                // label.
                if ("undone".equalsIgnoreCase(task.getPhase())) {
                    leixing.add(option[1]);
                } else {
                    leixing.add(option[2]);
                }
                new NewFyPpo(getActivity(), rootView, (String[]) leixing.toArray(new String[leixing.size()]), new PopListener() {
                    @Override
                    public void getTextView(String tv) {
                        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(TaskEditBusiness.class);
                        // Delete only marks the status as "delete"; the server call is made after
                        // the branch.
                        if (option[0].equalsIgnoreCase(tv)) {//删除
                            task.setStatus("delete");
                            business.setParameters(task);
                        } else {//完成状态改变
                            // The label is updated at once, before the server confirms the change.
                            tv_taskdetail_taskbiaoji2.setText(tv);
                            if (option[1].equalsIgnoreCase(tv)) {
                                phase = "done";
                            } else {
                                phase = "undone";
                            }
                            task.setPhase(phase);
                            task.setStatus("update");
                            business.setParameters(task);
                        }
                        // Sends the request; its outcome returns as a TaskEditResponse in
                        // onEventMainThread.
                        business.doBusiness();
                    }

                    // This popup does not use the int-array callback.
                    @Override
                    public void getTextView(int[] tv) throws ParseException {

                    }
                });
                break;
            case R.id.rl_taskdetail_beizhu:
                // The remark editor receives the whole task and the current fragmentLogo so it can
                // route back the same way.
                EditTaskMarkFragment replaceFrament = (EditTaskMarkFragment) FragmentFactory.getFragment(39);
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("fragment_params", task);
                bundle3.putInt("fragment_logo", fragmentLogo);
                replaceFrament.setArguments(bundle3);
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replaceFrament).commit();
                break;
            case R.id.left_img:
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, FragmentFactory.getFragment(fragmentLogo)).commit();
                break;
            case R.id.right_img:
                // The full task editor gets the same arguments as the remark editor.
                EditTaskFragment replaceFrament2 = (EditTaskFragment) FragmentFactory.getFragment(17);
                Bundle bundle4 = new Bundle();
                bundle4.putSerializable("fragment_params", task);
                bundle4.putInt("fragment_logo", fragmentLogo);
                replaceFrament2.setArguments(bundle4);
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replaceFrament2).commit();
                break;
            default:
                break;
        }
    }

    /**
     * 任务历史返回结果
     *
     * @param taskLogReponse
     */
    public void onEventMainThread(TaskLogReponse taskLogReponse) {
        // The wait dialog is closed first so it disappears even when the result is empty and the
        // method returns early.
        dismissWaitDialog();
        // A null or empty log list leaves the current list and adapter as they are.
        if (taskLogReponse == null || taskLogReponse.getLogs() == null || taskLogReponse.getLogs().size() <= 0) {
            return;
        }
        // A new adapter is built for each non-empty response instead of updating the old one.
        logs = taskLogReponse.getLogs();
        mAdapter = new LogsAdapter(getActivity(), logs);
        lv_task_log.setAdapter(mAdapter);
    }

    /**
     * 修改删除返回结果
     */
    public void onEventMainThread(TaskEditResponse response) {
        dismissWaitDialog();
        // Status 1 means success and 0 means failure; any other value shows nothing. isDel tells a
        // delete apart from an update in both cases.
        int responseStatus = response.getResponseStatus();
        switch (responseStatus) {
            case 1:
                if (response.isDel()) {//---------删除成功
                    ToastUtil.makeShortText(Utils.getContext(), R.string.task_del_ok);
                    // After a successful delete, the task list fragment is shown with
                    // fragment_params set to true, and this detail screen is removed.
                    TaskFragment replaceFrament = (TaskFragment) FragmentFactory.getFragment(1);
                    Bundle sBundle = new Bundle();
                    sBundle.putBoolean("fragment_params", true);
                    replaceFrament.setArguments(sBundle);
                    FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replaceFrament).commit();
                } else {//---------修改成功
                    ToastUtil.makeShortText(Utils.getContext(), R.string.task_update_ok);
                }
                break;
            case 0:
                if (response.isDel()) {//---------删除失败
                    ToastUtil.makeShortText(Utils.getContext(), R.string.task_del_fail);
                } else {//---------修改成失败
                    ToastUtil.makeShortText(Utils.getContext(), R.string.task_update_fail);
                }
                break;
            default:
                break;
        }

    }

}
