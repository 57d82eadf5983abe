/*
 * Shows the change history of one task. initData reads the Task from the arguments under
 * "fragment_logo", shows a wait dialog and requests "task_detail_logs" for the task's id.
 * onEventMainThread(TaskLogReponse) closes the dialog and binds the returned logs to a new
 * LogsAdapter. The back press and the left title image both call black(), which swaps in factory
 * fragment 7.
 */
package com.gartemex.jingle.module.fragments.task;

import android.view.View;
import android.widget.ListView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.adapters.task.LogsAdapter;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.TaskMainBusiness;
import com.gartemex.jingle.module.entity.task.Logs;
import com.gartemex.jingle.module.entity.task.Task;
import com.gartemex.jingle.module.entity.task.TaskLogReponse;
import com.gartemex.jingle.module.fragments.BaseFragment;

import java.util.List;

/**
 *    任务日志
 * */

public class TaskLogFragment extends BaseFragment implements View.OnClickListener {

    private BaseFragment fragment = this;
    private ListView lv_task_logslist;
    private LogsAdapter adapter;
    private List<Logs> logs;
    private Task task;


    @Override
    protected void initTitle() {
        setRoot(false);
        // The title has fixed text and a back image on the left; its clicks go to onClick.
        TitleManageUitl title = new TitleManageUitl(MainActivity.instance, 0);
        title.setMainTitleText("历史记录");
        title.setTitleDrawables(null, null, null, null);
        title.isShowTitle(0);
        title.isShowLeftImage(0);
        title.setLeftImage(R.mipmap.fanhui);
        title.initTitleClickListener(this);
        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = View.inflate(Utils.getContext(), R.layout.fragment_loglist, null);
        lv_task_logslist = (ListView) rootView.findViewById(R.id.lv_task_logslist);
    }

    @Override
    protected void initListener() {
        final MainActivity activity = (MainActivity) getActivity();
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                black();
            }
        });
        initTitleClickListener(this);
    }

    @Override
    protected void initData() {
        showWaitDialog();
        // The arguments must hold a Task under "fragment_logo"; without it, task is null and
        // getId() throws.
        task = (Task) getArguments().get("fragment_logo");
        BusinessInterface businessInterface = BusinessFactory.getInstance().getBusinessInstance(TaskMainBusiness.class);
        String[] params = {"task_detail_logs", task.getId(), ""};
        businessInterface.setParameters(params);
        businessInterface.doBusiness();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                black();
                break;
        }
    }

    /**
     * Shared by the back press and the title's back image: this fragment is removed and
     * R.id.content gets factory fragment 7.
     */
    private void black() {
        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace
                (R.id.content, FragmentFactory.getFragment(7)).commit();
    }

    /**
     * A null or empty response only closes the dialog and leaves the list as it was; a non-empty
     * one sets a new adapter every time.
     */
    public void onEventMainThread(TaskLogReponse taskLogReponse) {
        dismissWaitDialog();
        if (taskLogReponse != null && taskLogReponse.getLogs() != null && taskLogReponse.getLogs().size() > 0) {
            logs = taskLogReponse.getLogs();
            adapter = new LogsAdapter(getActivity(), logs);
            lv_task_logslist.setAdapter(adapter);
        }
    }
}
