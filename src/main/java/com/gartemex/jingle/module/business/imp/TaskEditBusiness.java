/*
 * Takes a Task as its parameter, fetching the RealmUtils singleton at the same time, and when run
 * only performs the base business step; a non-Task parameter throws ClassCastException.
 */
package com.gartemex.jingle.module.business.imp;

import com.gartemex.jingle.module.business.BaseBusinessImp;
import com.gartemex.jingle.module.db.RealmUtils;
import com.gartemex.jingle.module.entity.task.Task;

/**
 * 编辑任务
 */
public class TaskEditBusiness extends BaseBusinessImp {
    private static final String TAG = "TaskEditBusiness";
    private Task task;
    private RealmUtils realmUtils;


    @Override
    public void setParameters(Object parameters) {
        this.task = (Task) (parameters);
        realmUtils=RealmUtils.getInstance();
    }

    @Override
    public void doBusiness() {
        super.doBusiness();
    }
}
