/*
 * Receives upload progress on whatever thread writes the body and re-posts each update to the main
 * thread, where subclasses handle it in onUIProgress.
 */
package com.dorvono.dorvono.component.http.coreprogress.listener.impl;

import android.os.Handler;
import android.os.Looper;

/**
 * 上传进度回调，在主线程回调onUIProgress
 */
public abstract class UIProgressListener {

    /**
     * Bound to the main looper at construction, so the listener can be created on any thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 在写请求体的线程里调用，转到主线程
     */
    public void onProgress(final long bytesWrite, final long contentLength, final boolean done) {
        // Each update becomes one posted message, and the messages run in call order.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onUIProgress(bytesWrite, contentLength, done);
            }
        });
    }

    public abstract void onUIProgress(long bytesWrite, long contentLength, boolean done);
}
