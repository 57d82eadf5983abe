/*
 * Stores a String array of parameters and, when run, only does what the base business does;
 * TASK_ADD is a public method-name constant.
 */
package com.gartemex.jingle.module.business.imp;

import com.gartemex.jingle.module.business.BaseBusinessImp;

/**
 * 添加任务
 */
public class TaskAddBusiness extends BaseBusinessImp {
    public static final String TASK_ADD = "task_add";

    private String[] parameters;

    @Override
    public void setParameters(Object parameters) {
        this.parameters = (String[]) (parameters);
    }

    @Override
    public void doBusiness() {
        super.doBusiness();
    }
}
