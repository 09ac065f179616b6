/*
 * Executor and scheduler that runs all work on the main thread by posting to a single main-looper
 * Handler. Delayed and repeating tasks become HandlerFuture objects posted at an uptime timestamp.
 * Repeating ones repost themselves after each run until they are cancelled or throw. The lifecycle
 * methods do nothing, so the service never shuts down and isShutdown and isTerminated always
 * return false.
 */
package com.dorvono.dorvono.component.hxthreadmanager;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 在主线程执行任务的 ScheduledExecutorService（通过主线程 Handler 投递）
 */
public class UiThreadExecutorService extends AbstractExecutorService implements HandlerExecutorService
{
    /**
     * Lazily created shared instance; creation is guarded by the synchronized getter.
     */
    private static UiThreadExecutorService INSTANCE;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized UiThreadExecutorService getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new UiThreadExecutorService();
        }
        return INSTANCE;
    }

    @Override
    public void execute(Runnable command)
    {
        // The command is always queued, even when called from the main thread, so it runs after
        // the current message finishes.
        mHandler.post(command);
    }

    @Override
    public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit)
    {
        return schedule(Executors.callable(command), delay, unit);
    }

    @Override
    public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit)
    {
        // The deadline uses uptimeMillis because postAtTime reads its time on that clock; for
        // example, a 2-second delay gives runAt = now + 2000.
        HandlerFuture<V> future = new HandlerFuture<>(callable, SystemClock.uptimeMillis() + unit.toMillis(delay), 0);
        mHandler.postAtTime(future, future.runAt);
        return future;
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit)
    {
        // Both repeating variants go through scheduleRepeating; the period is converted to
        // milliseconds here and the initial delay inside that method.
        return scheduleRepeating(command, initialDelay, unit.toMillis(period), unit);
    }

    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit)
    {
        return scheduleRepeating(command, initialDelay, unit.toMillis(delay), unit);
    }

    private ScheduledFuture<?> scheduleRepeating(Runnable command, long initialDelay, long periodMillis, TimeUnit unit)
    {
        HandlerFuture<Object> future = new HandlerFuture<>(Executors.callable(command), SystemClock.uptimeMillis() + unit.toMillis(initialDelay), periodMillis);
        mHandler.postAtTime(future, future.runAt);
        return future;
    }

    /** 主线程不能退出 */
    @Override
    public void quit()
    {
    }

    @Override
    public boolean isHandlerThread()
    {
        // True only when the caller is itself on the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public void shutdown()
    {
    }

    @Override
    public List<Runnable> shutdownNow()
    {
        return Collections.emptyList();
    }

    @Override
    public boolean isShutdown()
    {
        return false;
    }

    @Override
    public boolean isTerminated()
    {
        return false;
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit)
    {
        return false;
    }

    /** 投递到 Handler 的任务；period > 0 时执行后按周期再投递，取消时移出队列 */
    private class HandlerFuture<V> extends FutureTask<V> implements ScheduledFuture<V>
    {
        long runAt;
        private final long period;

        HandlerFuture(Callable<V> callable, long runAt, long period)
        {
            super(callable);
            this.runAt = runAt;
            this.period = period;
        }

        @Override
        public void run()
        {
            // A one-shot task runs once through FutureTask, which stores the result or exception
            // for get().
            if (period <= 0)
            {
                super.run();
            }
            else if (runAndReset())
            {
                // runAndReset returns false when the task threw or was cancelled, which stops the
                // reposting. The next time is counted from when this run finished, so a 100 ms run
                // with a 1000 ms period starts again 1100 ms after the previous start.
                runAt = SystemClock.uptimeMillis() + period;
                mHandler.postAtTime(this, runAt);
            }
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning)
        {
            // Removing the pending post first keeps the Handler from running a cancelled task
            // later and drops the queue's reference to it.
            mHandler.removeCallbacks(this);
            return super.cancel(mayInterruptIfRunning);
        }

        @Override
        public long getDelay(TimeUnit unit)
        {
            // The delay becomes negative once the run time has passed.
            return unit.convert(runAt - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        }

        @Override
        public int compareTo(Delayed o)
        {
            // Orders futures by their remaining delay in milliseconds.
            return Long.compare(getDelay(TimeUnit.MILLISECONDS), o.getDelay(TimeUnit.MILLISECONDS));
        }
    }
}
