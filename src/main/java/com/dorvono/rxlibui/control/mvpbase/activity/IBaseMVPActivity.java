package com.dorvono.rxlibui.control.mvpbase.activity;

import com.dorvono.rxlibui.control.kkbase.activity.BaseKkActivity;
import com.dorvono.rxlibui.control.mvpbase.mvp.IPresenter;

/**
 * MVP 页面基类，P 为页面的 Presenter 类型
 */
public abstract class IBaseMVPActivity<P extends IPresenter> extends BaseKkActivity {
}
