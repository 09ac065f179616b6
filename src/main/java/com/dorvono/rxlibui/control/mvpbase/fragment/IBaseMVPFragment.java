package com.dorvono.rxlibui.control.mvpbase.fragment;

import com.dorvono.rxlibui.control.base.kjbaselib.kjfragment.BaseFragment;
import com.dorvono.rxlibui.control.mvpbase.mvp.IPresenter;

/**
 * MVP Fragment 基类，P 为 Presenter 类型
 */
public abstract class IBaseMVPFragment<P extends IPresenter> extends BaseFragment {

    /**
     * 没有 Presenter 的页面不需要重写
     */
    @Override
    protected void loadMvp() {
    }
}
