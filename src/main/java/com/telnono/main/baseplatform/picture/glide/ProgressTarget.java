/*
 * Decorates another Glide Target and turns Glide's lifecycle calls into four progress hooks for
 * subclasses. Each Target method is forwarded to the wrapped target. Load start, failure, success
 * and clear first fire onConnecting, onDelivered or onDownloaded. Success also fires onDelivered
 * after the wrapped target has received the resource. Sizing, request storage and start, stop and
 * destroy are passed through unchanged.
 */
package com.telnono.main.baseplatform.picture.glide;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * 包一层 Glide Target，按加载阶段回调：开始连接、下载中、下载完成、交给目标显示
 *
 * @param <T> 加载的模型（图片地址）
 * @param <Z> 资源类型
 */
public abstract class ProgressTarget<T, Z> implements Target<Z> {
    private final T model;
    private final Target<Z> target;

    public ProgressTarget(T model, Target<Z> target) {
        this.model = model;
        this.target = target;
    }

    public T getModel() {
        return model;
    }

    /**
     * 进度回调的粒度（百分比）
     */
    public float getGranualityPercentage() {
        // The default of 1.0 means one percent steps; subclasses can override it.
        return 1.0f;
    }

    protected abstract void onConnecting();

    /**
     * Receives the bytes received so far and the expected total. No method in this class calls it.
     */
    protected abstract void onDownloading(long bytesRead, long expectedLength);

    protected abstract void onDownloaded();

    protected abstract void onDelivered();

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        onConnecting();
        target.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // A failed load also ends with onDelivered, so subclasses can hide progress UI the same
        // way as after a success.
        onDelivered();
        target.onLoadFailed(errorDrawable);
    }

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
        // The order is onDownloaded, then the resource goes to the wrapped target, then
        // onDelivered. onDelivered therefore runs after the image has been handed over.
        onDownloaded();
        target.onResourceReady(resource, transition);
        onDelivered();
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        // A cleared load also fires onDelivered, before the wrapped target clears its placeholder.
        onDelivered();
        target.onLoadCleared(placeholder);
    }

    @Override
    public void getSize(@NonNull SizeReadyCallback cb) {
        // The wrapped target decides the size, so the wrapper loads exactly what the real view
        // would.
        target.getSize(cb);
    }

    @Override
    public void removeCallback(@NonNull SizeReadyCallback cb) {
        target.removeCallback(cb);
    }

    @Override
    public void setRequest(@Nullable Request request) {
        target.setRequest(request);
    }

    @Nullable
    @Override
    public Request getRequest() {
        return target.getRequest();
    }

    @Override
    public void onStart() {
        target.onStart();
    }

    @Override
    public void onStop() {
        target.onStop();
    }

    @Override
    public void onDestroy() {
        target.onDestroy();
    }
}
