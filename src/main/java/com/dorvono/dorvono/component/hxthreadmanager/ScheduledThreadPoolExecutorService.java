/*
 * Provides two independent scheduled pools, each created on first request with three core threads.
 * A ScheduledThreadPoolExecutor queues without bound, so three is also the most threads each pool
 * runs at once.
 */
package com.dorvono.dorvono.component.hxthreadmanager;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class ScheduledThreadPoolExecutorService extends ScheduledThreadPoolExecutor {
    private static ScheduledThreadPoolExecutorService mExecutorService;
    private static ScheduledThreadPoolExecutorService mExecutorServiceIO;

    public ScheduledThreadPoolExecutorService(int corePoolSize) {
        super(corePoolSize);
    }

    public static synchronized ScheduledThreadPoolExecutorService getInstance() {
        if (mExecutorService == null) {
            mExecutorService = new ScheduledThreadPoolExecutorService(3);
        }
        return mExecutorService;
    }

    /**
     * Kept apart from getInstance so IO tasks and general tasks each get their own three threads.
     */
    public static synchronized ScheduledThreadPoolExecutorService getInstanceIO() {
        if (mExecutorServiceIO == null) {
            mExecutorServiceIO = new ScheduledThreadPoolExecutorService(3);
        }
        return mExecutorServiceIO;
    }


}
