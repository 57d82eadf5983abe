/*
 * Holds method-name constants for the task main page and, when run, calls the base step and reads
 * the method name from the first parameter.
 */
package com.gartemex.jingle.module.business.imp;

import com.gartemex.jingle.module.business.BaseBusinessImp;
import com.gartemex.jingle.module.db.RealmUtils;

/**
 * 任务主页业务实现类
 */
public class TaskMainBusiness extends BaseBusinessImp {
    private static final String TAG = "TaskMainBusiness";
    public static final String TASK_MAIN_LIST_UPDATE = "task_main_list_update";
    public static final String TASK_MAIN_LIST = "task_main_list";
    public static final String TASK_ADD_EDIT_CHOOSE_CONTACT = "task_add_edit_choose_contact";
    public static final String TASK_DETAIL_LOGS = "task_detail_logs";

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
        // setParameters must come first with a non-empty String array, or this throws
        // NullPointerException or ArrayIndexOutOfBoundsException.
        String method = parameters[0];
    }
}
