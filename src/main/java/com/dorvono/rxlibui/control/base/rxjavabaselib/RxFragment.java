/*
 * A Fragment that publishes its lifecycle to RxJava subscribers in the same way as
 * RxAppCompatActivity, using FragmentEvent. Each lifecycle method pushes its event into one
 * BehaviorSubject, and the bind methods end streams when the chosen event arrives. Attach, create,
 * view-created, start and resume events go out after super runs; pause, stop, view-destroyed,
 * destroy and detach go out before super runs, so streams end while the fragment and its view
 * still exist.
 */
package com.dorvono.rxlibui.control.base.rxjavabaselib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Fragment 生命周期提供者，与 RxAppCompatActivity 相同，按 FragmentEvent 取消订阅
 */
public abstract class RxFragment extends Fragment implements RxLifecycleProvider<FragmentEvent> {

    /**
     * Replays the latest event, so a transformer applied mid-lifecycle knows the current stage.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    @NonNull
    public final Observable<FragmentEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    @Override
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Pairs the latest event with its ending event, for example CREATE_VIEW with DESTROY_VIEW.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    /**
     * 当前页面销毁时，自动反注册（原始类型：调用处给的类型参数不必与流的类型一致）
     */
    @Override
    @NonNull
    public final <T> LifecycleTransformer bindToLifecycleDestroy() {
        // Ends at DESTROY, not DESTROY_VIEW, so streams can outlive the fragment's view.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, FragmentEvent.DESTROY);
    }

    @Override
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Uses the Activity overload of onAttach, so ATTACH is only sent when that overload is
        // called.
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    @CallSuper
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // CREATE_VIEW is sent once the view exists, in onViewCreated.
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    @CallSuper
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    @CallSuper
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    @CallSuper
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        // Sent before super so view-bound streams stop while the view is still there.
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    @CallSuper
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    @CallSuper
    public void onDetach() {
        // The last event; nothing bound to this subject is sent after it.
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }
}
