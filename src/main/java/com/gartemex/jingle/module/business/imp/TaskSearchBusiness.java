/*
 * Filters stored tasks by a numeric code and posts the result on EventBus as a one-entry HashMap
 * from that code to the task list, so subscribers can tell which filter produced it. setParameters
 * must run before doBusiness, since it supplies both the code and the RealmUtils instance.
 */
package com.gartemex.jingle.module.business.imp;

import com.gartemex.jingle.module.business.BaseBusinessImp;
import com.gartemex.jingle.module.db.RealmUtils;
import com.gartemex.jingle.module.entity.task.Task;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * 任务筛选业务实现类
 */
public class TaskSearchBusiness extends BaseBusinessImp {
    private String[] parameters;
    private RealmUtils realmUtils;

    @Override
    public void setParameters(Object parameters) {
        this.parameters = (String[]) (parameters);
        realmUtils = RealmUtils.getInstance();
    }

    @Override
    public void doBusiness() {
        super.doBusiness();
        getTaskSearchListData();
    }

    /**
     * 根据用户操作传递过来的数据筛选对应的任务
     */
    private void getTaskSearchListData() {
        List<Task> datas = null;
        // A non-numeric code, such as an empty string, throws NumberFormatException.
        int what = Integer.parseInt(parameters[0]);
        // The second parameter is read as a subject keyword only for code 119.
        String keword = what == 119 ? parameters[1] : null;
        // 111 uses getTasks and 112 to 118 each query one stage type; a code outside 111..119,
        // such as -1, leaves datas null and still posts {code: null}.
        switch (what) {
            case 111:
                datas = realmUtils.getTasks();
                break;
            case 112:
                datas = realmUtils.searchTaskType("early-stage");
                break;
            case 113:
                datas = realmUtils.searchTaskType("requirements-communication");
                break;
            case 114:
                datas = realmUtils.searchTaskType("house-inspecting");
                break;
            case 115:
                datas = realmUtils.searchTaskType("price-negotiation");
                break;
            case 116:
                datas = realmUtils.searchTaskType("pay-deposit");
                break;
            case 117:
                datas = realmUtils.searchTaskType("sign-bill");
                break;
            case 118:
                datas = realmUtils.searchTaskType("after-sale");
                break;
            case 119:
                datas = realmUtils.searchTasksBysubject(keword);
                break;
        }
        HashMap<Integer, List<Task>> data = new HashMap<>();
        data.put(what, datas);
        EventBus.getDefault().post(data);
    }
}
