/*
 * Runs background work on one of two shared executors, held in a lazily created singleton. The
 * holder class is loaded only on the first getInstance call, so creation happens once without
 * locking.
 */
package com.gartemex.jingle.common.http.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池
 */
public class ThreadPools {

    /**
     * The cached pool starts threads as needed and reuses idle ones, so tasks added here can run
     * at the same time.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();

    /**
     * The single pool runs one task at a time, in the order added.
     */
    private final ExecutorService singlePool = Executors.newSingleThreadExecutor();

    private ThreadPools() {
    }

    public static ThreadPools getInstance() {
        return ThreadPoolsHolder.INSTANCE;
    }

    /**
     * 后台执行任务
     */
    public void addTask(CallBusiness callBusiness) {
        addTask(callBusiness, false);
    }

    /**
     * 后台执行任务
     *
     * @param isSingle true 时按加入顺序在同一线程中逐个执行
     */
    public void addTask(final CallBusiness callBusiness, boolean isSingle) {
        (isSingle ? singlePool : pool).execute(new Runnable() {
            @Override
            public void run() {
                callBusiness.call();
            }
        });
    }

    /**
     * 后台任务
     */
    public interface CallBusiness {
        void call();
    }

    private static class ThreadPoolsHolder {
        private static final ThreadPools INSTANCE = new ThreadPools();
    }
}
