/*
 * An activity base class that applies window options before KJFrameActivity's onCreate runs, and
 * implements the page-switch methods. A subclass calls the setters in its own onCreate before
 * super.onCreate, since this onCreate reads the flags and then calls up. skipActivity opens the
 * target and then finishes the given activity, and showActivity only opens it. findView returns a
 * view cast to whatever type the caller assigns it to.
 */
package com.dorvono.rxlibui.control.base.kjbaselib.kjactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

/**
 * 在 KJFrameActivity 之上加窗口设置（全屏、隐藏标题栏、屏幕方向，须在 super.onCreate 前设置）
 * 和 ISkipActivity 的跳转方法
 */
public abstract class BaseActivity extends KJFrameActivity {

    /**
     * 屏幕方向
     */
    public enum ScreenOrientation {
        HORIZONTAL, VERTICAL, AUTO
    }

    /** 当前 Activity */
    public Activity aty;

    private boolean allowFullScreen = false;
    private boolean hiddenActionBar = false;
    /**
     * Portrait unless a subclass chooses otherwise.
     */
    private ScreenOrientation orientation = ScreenOrientation.VERTICAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        aty = this;
        if (hiddenActionBar) {
            // The window feature is requested before super.onCreate, ahead of any content being
            // set.
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (allowFullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        switch (orientation) {
            case HORIZONTAL:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case VERTICAL:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            default:
                // AUTO lets the system decide, as SCREEN_ORIENTATION_UNSPECIFIED.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * 是否全屏，须在 super.onCreate 前调用
     */
    public void setAllowFullScreen(boolean allowFullScreen) {
        this.allowFullScreen = allowFullScreen;
    }

    /**
     * 是否隐藏标题栏，须在 super.onCreate 前调用
     */
    public void setHiddenActionBar(boolean hide) {
        this.hiddenActionBar = hide;
    }

    /**
     * 屏幕方向，须在 super.onCreate 前调用
     */
    public void setScreenOrientation(ScreenOrientation orientation) {
        this.orientation = orientation;
    }

    @Override
    public void skipActivity(Activity aty, Class<?> cls) {
        // Finishes the activity passed in, which need not be this one, after starting the target.
        showActivity(aty, cls);
        aty.finish();
    }

    @Override
    public void skipActivity(Activity aty, Class<?> cls, Bundle extras) {
        showActivity(aty, cls, extras);
        aty.finish();
    }

    @Override
    public void skipActivity(Activity aty, Intent intent) {
        showActivity(aty, intent);
        aty.finish();
    }

    @Override
    public void showActivity(Activity aty, Class<?> cls) {
        aty.startActivity(new Intent(aty, cls));
    }

    @Override
    public void showActivity(Activity aty, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(aty, cls);
        // The extras are copied into the intent before it starts, so later changes to the bundle
        // do not reach the new activity.
        intent.putExtras(extras);
        aty.startActivity(intent);
    }

    @Override
    public void showActivity(Activity aty, Intent intent) {
        aty.startActivity(intent);
    }

    // 放在非泛型基类里：以原始类型继承 DialogBaseActivity 的页面也拿到泛型的 findView
    /**
     * T 不做检查，类型不符时在调用处抛 ClassCastException
     */
    public <T extends View> T findView(@IdRes int id) {
        // The type is inferred from the assignment, so no cast is written at the call site.
        return findViewById(id);
    }

    public <T extends View> T findView(@NonNull View view, @IdRes int id) {
        return view.findViewById(id);
    }
}
