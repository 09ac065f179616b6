package com.dorvono.rxlibui.control.base.rxjavabaselib;

import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;

/**
 * activity fragment 生命周期提供者
 */
public interface RxLifecycleProvider<E> extends LifecycleProvider<E> {

    /**
     * 当前页面销毁时，自动反注册
     */
    <T> LifecycleTransformer<T> bindToLifecycleDestroy();

}
