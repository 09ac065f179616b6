package com.dorvono.rxlibui.control.mvpbase.activity;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.dorvono.rxlibui.control.kkbase.activity.BaseKkActivity;
import com.dorvono.rxlibui.control.mvpbase.mvp.IPresenter;

/**
 * MVP 页面基类，P 为页面的 Presenter 类型
 */
public abstract class IBaseMVPActivity<P extends IPresenter> extends BaseKkActivity {

    /**
     * T 不做检查，类型不符时在调用处抛 ClassCastException
     */
    public <T extends View> T findView(@IdRes int id) {
        return findViewById(id);
    }

    public <T extends View> T findView(@NonNull View view, @IdRes int id) {
        return view.findViewById(id);
    }
}
