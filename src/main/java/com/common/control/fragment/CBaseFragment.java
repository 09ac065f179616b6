/*
 * Fragment base that records the host context on attach and subscribes itself to the default
 * EventBus from onCreate to onDestroy. It forwards each BaseResponse to onReceive on the main
 * thread. setOnclickLis turns a view's clicks into an Rx stream that drops rapid repeats and ends
 * when the fragment is destroyed.
 */
package com.common.control.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.rxlibui.control.mvpbase.fragment.DialogBaseFragment;
import com.dorvono.rxlibui.control.mvpbase.mvp.IPresenter;
import com.jakewharton.rxbinding.view.RxView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 应用 Fragment 基类：宿主上下文、防重复点击、事件接收（onReceive）
 */
public abstract class CBaseFragment extends DialogBaseFragment<IPresenter> {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than with the view keeps events arriving while the view
        // is destroyed and recreated. EventBus requires at least one @Subscribe method, which the
        // EventBus method below provides.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 600ms 内只响应第一次点击，页面销毁后不再响应
     */
    public void setOnclickLis(final View view, final View.OnClickListener listener) {
        // For example, taps at 0, 300 and 700 ms invoke the listener at 0 and 700 ms.
        // bindToLifecycleDestroy ends the subscription on destroy.
        RxView.clicks(view).compose(this.<Void>bindToLifecycleDestroy())
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        listener.onClick(view);
                    }
                });
    }

    /**
     * 事件在主线程分发，子类重写 onReceive 处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(BaseResponse baseResponse) {
        onReceive(baseResponse);
    }

    /**
     * Empty by default; subclasses override it to react to events.
     */
    protected void onReceive(BaseResponse baseResponse) {
    }
}
