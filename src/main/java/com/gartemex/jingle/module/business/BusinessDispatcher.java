/*
 * Routes a module and action to a method that is called by reflection. dispatch stores the module,
 * action and parameters on the shared singleton, and execute then loads the class mapped to the
 * module, creates a fresh instance and invokes the public method named after the action. Because
 * this state lives on one shared instance, each dispatch must be followed by its own execute
 * before any other dispatch. Every failure is printed and swallowed.
 */
package com.gartemex.jingle.module.business;

import com.gartemex.jingle.module.business.constants.Mode;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务分发: 按模块找到业务类, 按操作调用其同名方法 m(Object[] params)
 */
public class BusinessDispatcher {

    /**
     * If a module has no entry here, get returns null and Class.forName then throws, which execute
     * catches.
     */
    private static final Map<Mode, String> MODULES = new HashMap<>();

    /**
     * 方法名与操作值的驼峰写法不同的操作
     */
    private static final Map<Mode, String> METHODS = new HashMap<>();

    static {
        MODULES.put(Mode.USERS, "com.gartemex.jingle.module.business.imp.UsersBusiness");
        MODULES.put(Mode.CONTACT, "com.gartemex.jingle.module.business.imp.ContactBusiness");
        MODULES.put(Mode.SALE, "com.gartemex.jingle.module.business.imp.SaleBusiness");
        MODULES.put(Mode.WORKS, "com.gartemex.jingle.module.business.imp.WorksBusiness");
        MODULES.put(Mode.COMMON_CONFERENCE, "com.gartemex.jingle.module.business.imp.CommonConferenceBusiness");
        MODULES.put(Mode.CALL, "com.gartemex.jingle.module.business.imp.CallBusiness");
        MODULES.put(Mode.CONFERENCE, "com.gartemex.jingle.module.business.imp.ConferenceBusiness");
        MODULES.put(Mode.STAFF, "com.gartemex.jingle.module.business.imp.StaffBusiness");
        MODULES.put(Mode.SALECLUE, "com.gartemex.jingle.module.business.imp.SaleClueBusiness");
        MODULES.put(Mode.MARKETING, "com.gartemex.jingle.module.business.imp.MarketingBusiness");

        METHODS.put(Mode.USERS_PRELOGIN, "usersPreLogin");
        METHODS.put(Mode.USERS_GET_TENANTS, "getTenants");
        METHODS.put(Mode.CONFERENCE_START_CALLBACK, "conferenceStartByCallback");
        METHODS.put(Mode.CONFERENCE_START_CALL, "conferenceStartByCall");
        METHODS.put(Mode.CONFERENCE_DIAL_CALLBACK, "conferenceDialByCallback");
        METHODS.put(Mode.CONFERENCE_DIAL_CALL, "conferenceDialByCall");
        METHODS.put(Mode.CONFERENCE_GET_RECORD, "getConferenceRecord");
        METHODS.put(Mode.GROUP_LIST, "getGroup");
        METHODS.put(Mode.SALE_CLUE_UPDATE, "saleClueEdit");
        METHODS.put(Mode.SALE_CLUE_CONSUMER, "saleClueToConsumer");
        METHODS.put(Mode.CLUE_POOL, "cluePoolList");
    }

    private Mode module;
    private Mode action;
    private Object[] params;

    private BusinessDispatcher() {
    }

    public static final BusinessDispatcher getInstance() {
        return BusinessDispatcherHolder.INSTANCE;
    }

    /**
     * 设置要执行的模块、操作及参数
     */
    public void dispatch(Mode module, Mode action, Object... params) {
        this.module = module;
        this.action = action;
        this.params = params;
    }

    /**
     * 执行 dispatch 设置的操作
     */
    public void execute() {
        try {
            // A new instance is created on every execute through the no-arg constructor, so no
            // state carries over between calls.
            Object business = Class.forName(MODULES.get(module)).newInstance();
            // The array is cast to Object so that invoke passes it as one Object[] argument
            // instead of spreading it. The target method must be public and take Object[], and an
            // Object... method also qualifies.
            business.getClass().getMethod(methodName(action), Object[].class).invoke(business, (Object) params);
        } catch (Exception e) {
            // An unknown module, a missing method or an exception thrown inside the method, which
            // arrives wrapped in InvocationTargetException, all end here.
            e.printStackTrace();
        }
    }

    /**
     * Derives a camel-case name from the action value, for example "get_work_list" becomes
     * "getWorkList". The first part is kept as it is, and later parts get an upper-case first
     * letter. Two underscores in a row produce an empty part, and charAt(0) then throws.
     */
    private static String methodName(Mode action) {
        if (METHODS.containsKey(action)) {
            return METHODS.get(action);
        }
        StringBuilder name = new StringBuilder();
        for (String part : action.getValue().split("_")) {
            name.append(name.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        return name.toString();
    }

    /**
     * The holder class creates the instance on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static class BusinessDispatcherHolder {
        private static final BusinessDispatcher INSTANCE = new BusinessDispatcher();
    }
}
