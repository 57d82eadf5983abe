/*
 * Keeps one instance per Business class, keyed by class name and created on first request through
 * the no-arg constructor. getBusiness is synchronized, so concurrent callers receive the same
 * instance. If creation fails, the error is printed, nothing is cached and null is returned, so
 * the next call tries again.
 */
package com.gartemex.jingle.module.business;

import java.util.HashMap;

/**
 * 业务管理: 每个业务类一个实例
 */
public class BusinessManager {
    private HashMap<String, Business> businessMap = new HashMap<>();

    private BusinessManager() {
    }

    public static final BusinessManager getInstance() {
        return BusinessManagerHolder.INSTANCE;
    }

    /**
     * The cast is unchecked, but every entry under a class name was created from that same class.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T extends Business> T getBusiness(Class<T> clazz) {
        Business business = businessMap.get(clazz.getName());
        if (business == null) {
            try {
                business = clazz.newInstance();
                businessMap.put(clazz.getName(), business);
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return (T) business;
    }

    private static class BusinessManagerHolder {
        private static final BusinessManager INSTANCE = new BusinessManager();
    }
}
