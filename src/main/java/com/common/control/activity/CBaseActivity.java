package com.common.control.activity;

import com.dorvono.rxlibui.control.mvpbase.activity.DialogBaseActivity;
import com.dorvono.rxlibui.control.mvpbase.mvp.IPresenter;

/**
 * 应用页面基类：生命周期绑定、标题栏、加载框、事件接收（onReceive）、右滑退出都来自上层
 */
public abstract class CBaseActivity extends DialogBaseActivity<IPresenter> {
}
