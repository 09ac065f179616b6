/*
 * An AppCompatActivity that publishes its lifecycle to RxJava subscribers. Each lifecycle method
 * pushes the matching ActivityEvent into one BehaviorSubject, and the bind methods build
 * transformers that end a stream when a chosen event arrives. Create, start and resume events go
 * out after super runs; pause, stop and destroy go out before super runs.
 */
package com.dorvono.rxlibui.control.base.rxjavabaselib;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * AppCompatActivity 生命周期提供者：每个生命周期事件发给 lifecycle()，
 * 请求用 bindToLifecycle()/bindToLifecycleDestroy() 在对应事件时自动取消订阅
 */
public abstract class RxAppCompatActivity extends AppCompatActivity implements RxLifecycleProvider<ActivityEvent> {

    /**
     * A BehaviorSubject hands the latest event to a new subscriber, so bindToLifecycle can tell
     * which stage the activity is in when it is applied.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    @NonNull
    public final Observable<ActivityEvent> lifecycle() {
        // Exposed as a plain Observable so callers cannot push events into it.
        return lifecycleSubject.asObservable();
    }

    @Override
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    /**
     * 在与当前事件对应的结束事件时取消（onCreate 对 onDestroy，onResume 对 onPause ...）
     */
    @Override
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Pairs the latest event with its ending event, for example RESUME with PAUSE.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    /**
     * 当前页面销毁时，自动反注册（原始类型：调用处给的类型参数不必与流的类型一致）
     */
    @Override
    @NonNull
    public final <T> LifecycleTransformer bindToLifecycleDestroy() {
        // Always ends at DESTROY, whatever stage the activity is in when applied.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, ActivityEvent.DESTROY);
    }

    @Override
    @CallSuper
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent after super so subscribers see a fully created activity.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    @CallSuper
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    @CallSuper
    protected void onPause() {
        // Sent before super so bound streams stop while the activity is still usable.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    @CallSuper
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        // Streams bound to DESTROY end here, before the activity is torn down.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }
}
