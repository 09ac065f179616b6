/*
 * Base fragment that inflates its layout once and keeps it in rootView, so the inflate and the
 * initView, loadMvp, setListener, initData sequence run only on the first onCreateView until
 * onDestroy clears the cache. Visibility hints drive lazy loading: lazyLoad runs the first time
 * the fragment is visible with a created view, from setUserVisibleHint or onActivityCreated, and
 * retryLoad runs on every visible hint after that view exists. onDestroyView detaches the cached
 * view from its parent so it can be returned again.
 */
package com.dorvono.rxlibui.control.base.kjbaselib.kjfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dorvono.dorvono.utils.AbKJLoger;
import com.dorvono.rxlibui.control.base.rxjavabaselib.RxFragment;

public abstract class KJFrameFragment extends RxFragment implements View.OnClickListener {
    /** 是否可见状态 */
    protected boolean isVisible;
    /**
     * Set by lazyLoad or initFirstViewPager and never cleared, so lazyLoad normally runs once per
     * fragment instance.
     */
    private boolean isLoaded;
    private boolean isViewCreated;
    protected LayoutInflater inflater;

    /**
     * 销毁视图时是否将rootView从父布局移除
     */
    public boolean needRemove() {
        return true;
    }

    /**
     * 不是必须要去重写
     */
    protected void widgetClick(View v) {
    }

    /**
     * 加载Mvp
     */
    protected abstract void loadMvp();
    /**
     * 可见
     */
    protected void onVisible() {
    }

    /**
     * 不可见
     */
    protected void onInvisible() {
    }

    /**
     * 控件点击监听事件
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        widgetClick(v);
    }

    /**
     * 设置对用户是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        AbKJLoger.state(getClass().getName(),"---------setUserVisibleHint");

        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }


        // A hint that arrives before onCreateView loads in onActivityCreated; isViewCreated is
        // never reset, so after the first view creation every visible hint loads.
        if (isVisibleToUser && isViewCreated) {
            if (!isLoaded) {
                lazyLoad();
            }
            retryLoad();
        }
    }

    /**
     * 标记为已加载，之后可见时不再调用lazyLoad
     */
    public void initFirstViewPager() {
        isLoaded = true;
    }

    /** 视图创建后第一次可见时加载数据 */
    protected void lazyLoad() {
        // Subclasses overriding lazyLoad must call super or set isLoaded themselves, otherwise
        // every visible hint calls lazyLoad again.
        isLoaded = true;
        AbKJLoger.state(getClass().getName(),"---------lazyLoad");

    }

    /** 视图创建后每次可见时调用，可在这里重试加载 */
    protected void retryLoad() {
        AbKJLoger.state(getClass().getName(),"---------retryLoad");

    }

    /**
     * 创建View
     */
    @Override
    public View onCreateView(LayoutInflater ddInflater, ViewGroup ddContainer, Bundle ddSavedInstanceState) {
        this.inflater = ddInflater;
        // loadView is called on every onCreateView, but its id is used only when there is no
        // cached rootView.
        int resId = loadView();

        if (rootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container.
            rootView = inflater.inflate(resId, ddContainer, false);
            initView(rootView);
            loadMvp();
            setListener();
            initData();
        }
        isViewCreated = true;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a visible hint that arrived before the view existed; unlike setUserVisibleHint
        // this path does not call retryLoad.
        if (isVisible && !isLoaded) {
            lazyLoad();
        }
    }

    protected abstract void initData();

    protected abstract void setListener();

    protected abstract void initView(View rootView);

    protected abstract int loadView();

    protected View rootView;

    /** 视图销毁的时候将rootView从父布局中移除 */
    @Override
    public void onDestroyView() {
        if (rootView != null) {
            // With needRemove returning false the cached view stays in its old parent.
            if (rootView.getParent() != null && needRemove()) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.rootView = null;
    }

}
