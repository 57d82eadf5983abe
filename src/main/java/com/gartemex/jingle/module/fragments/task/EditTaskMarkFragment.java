/*
 * Edits only a task's remark. initData fills the box from the Task in "fragment_params", and
 * onResume runs it only when the arguments Bundle has changed. Confirming sends the task with
 * status "update" through TaskEditBusiness. On success, onEventMainThread opens TaskDetailFragment
 * (factory index 7) with the updated task; the back press and the left image return to the same
 * screen without sending anything.
 */
package com.gartemex.jingle.module.fragments.task;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.TaskEditBusiness;
import com.gartemex.jingle.module.entity.task.Task;
import com.gartemex.jingle.module.entity.task.TaskEditResponse;
import com.gartemex.jingle.module.fragments.BaseFragment;

/**
 * 编辑备注 任务信息页面
 **/
public class EditTaskMarkFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "EditTaskMarkFragment";
    private EditText et_newtask_beizhu;
    private String remark;
    private Task task = null;
    /**
     * Held so the anonymous back-press listener and back can remove this fragment in a
     * transaction.
     */
    private BaseFragment fragment = this;
    private TitleManageUitl titleUtil;
    private int fragmentLogo;
    /** The arguments the box was last filled from. */
    private Bundle loadedArguments;


    /**
     * 设置标题栏与点击事件
     */
    @Override
    protected void initTitle() {
        String title = getResources().getString(R.string.task_mark_title);
        setRoot(false);
        titleUtil = new TitleManageUitl(MainActivity.instance,
                0);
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
        rootView = View.inflate(Utils.getContext(),
                R.layout.fragment_task_edit_mark, null);


        et_newtask_beizhu = (EditText) rootView
                .findViewById(R.id.et_newtask_beizhu);

    }

    @Override
    protected void initListener() {
        MainActivity activity = (MainActivity) getActivity();
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                back();
            }
        });
        initTitleClickListener(this);
    }

    /**
     * Passes the current task and fragmentLogo to factory fragment 7, cast to TaskDetailFragment;
     * any remark already written into task by a rejected confirm goes back with it.
     */
    private void back() {
        TaskDetailFragment replaceFrament = (TaskDetailFragment) FragmentFactory.getFragment(7);
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_params", task);
        bundle.putInt("fragment_logo", fragmentLogo);
        replaceFrament.setArguments(bundle);
        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replaceFrament).commit();
    }

    @Override
    protected void initData() {
        // Read again whenever the screen is opened with new arguments, so unsaved text from an
        // earlier visit is replaced by the task's stored remark.
        task = (Task) getArguments().getSerializable("fragment_params");
        fragmentLogo = getArguments().getInt("fragment_logo");
        // With no task argument, the box is emptied instead of keeping text from an earlier visit.
        if (task == null) {
            et_newtask_beizhu.setText("");


        } else {
            et_newtask_beizhu.setText(task.getRemark());
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // TaskDetailFragment opens this screen with a new Bundle each time. A return from another
        // app keeps the same one, so the text typed so far stays.
        if (getArguments() != loadedArguments) {
            loadedArguments = getArguments();
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img://back to detail

                back();
                break;
            case R.id.right_tv:
                buildNewTask();

                break;
        }
    }

    /**
     * 更新任务备注
     */
    private void buildNewTask() {
        // The remark is written into task before the empty check, so an empty box is not sent, but
        // task still holds the empty remark.
        remark = et_newtask_beizhu.getText().toString();
        task.setRemark(remark);
        if (StringUtil.isEmpty(remark)) {
            ToastUtil.makeShortText(getActivity(), "不能为空");
            return;
        } else {
            showWaitDialog();
            // The wait dialog stays up until onEventMainThread closes it.
            BusinessInterface business=BusinessFactory.getInstance().getBusinessInstance(TaskEditBusiness.class);
            task.setStatus("update");
            business.setParameters(task);
            business.doBusiness();
        }
    }

    public void onEventMainThread(TaskEditResponse response){
        dismissWaitDialog();
        // Status 0 shows a failure toast, status 1 returns to the detail screen, and other
        // statuses only close the wait dialog.
        int responseStatus=response.getResponseStatus();
        switch (responseStatus) {
            case 0:
                ToastUtil.makeShortText(Utils.getContext(), R.string.modify_failed);
                break;
            case 1:
                TaskDetailFragment replaceFragment =(TaskDetailFragment) FragmentFactory.getFragment(7);
                Bundle bundle=new Bundle();
                bundle.putSerializable("fragment_params",task);
                // Stored as a boxed Integer through putSerializable; Bundle.getInt on the
                // receiving side still reads it, because the stored object is an Integer.
                bundle.putSerializable("fragment_logo",fragmentLogo);
                replaceFragment.setArguments(bundle);
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replaceFragment).commit();
                break;
            default:
                break;
        }
    }
}
