package com.dorvono.rxlibui.control.mvpbase.mvp;

/**
 * MVP 中 Presenter 的标记接口，页面以它作泛型参数
 */
public interface IPresenter {
}
