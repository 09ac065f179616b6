/*
 * Routes Runnables to three executors: the UiThreadExecutorService singleton for the handler
 * methods, and the separate general and IO pools of ScheduledThreadPoolExecutorService for the
 * rest. It holds no state beyond its own lazily created instance, so callers choose the target
 * executor by which method they call.
 */
package com.dorvono.dorvono.component.hxthreadmanager;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class HXThreadPoolManager {
    private static HXThreadPoolManager mHXThreadPoolManager;

    /**
     * Synchronized so that concurrent first calls cannot each create an instance; every call
     * returns the same object.
     */
    public static synchronized HXThreadPoolManager getInstances() {
        if (mHXThreadPoolManager == null)
            mHXThreadPoolManager = new HXThreadPoolManager();
        return mHXThreadPoolManager;
    }

    /**
     * 提交到主线程执行
     *
     * @param command
     */
    public void submitHandlerExecutor(Runnable command) {
        UiThreadExecutorService.getInstance().execute(command);
    }

    /**
     * 主线程延迟执行
     *
     * @param command
     * @param delay
     * @param unit
     */
    public void scheduleHandlerExecutor(Runnable command, long delay, TimeUnit unit) {
        UiThreadExecutorService.getInstance().schedule(command, delay, unit);
    }

    /**
     * Same as scheduleHandlerExecutor, but returns the ScheduledFuture so the caller can cancel
     * the delayed task or check whether it has run.
     */
    public ScheduledFuture<?> scheduleHandlerExecutorReturnFuture(Runnable command, long delay, TimeUnit unit) {
        return UiThreadExecutorService.getInstance().schedule(command, delay, unit);
    }

    /**
     * 提交线程池延迟执行
     *
     * @param command
     * @param delay
     * @param unit
     */
    public void submitThreadExecutorDelay(Runnable command, long delay, TimeUnit unit) {
        ScheduledThreadPoolExecutorService.getInstance().schedule(command, delay, unit);
    }


    /**
     * 提交子线程执行
     *
     * @param command
     */
    public void submitThreadExecutor(Runnable command) {
        ScheduledThreadPoolExecutorService.getInstance().execute(command);
    }


    /**
     * 子线程延迟
     *
     * @param command
     * @param delay
     * @param unit
     */
    public void submitIoThreadExecutorDelay(Runnable command, long delay, TimeUnit unit) {
        // Uses the IO pool, not the general one, so slow blocking work queued here does not delay
        // tasks sent through submitThreadExecutor.
        ScheduledThreadPoolExecutorService.getInstanceIO().schedule(command, delay, unit);
    }


    /**
     * 提交子线程执行
     *
     * @param command
     */
    public void submitIoThreadExecutor(Runnable command) {
        ScheduledThreadPoolExecutorService.getInstanceIO().execute(command);
    }

}
