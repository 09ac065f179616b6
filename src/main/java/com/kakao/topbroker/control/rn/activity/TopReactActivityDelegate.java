/*
 * ReactActivityDelegate subclass that changes loadApp. After the parent's loadApp, it moves the
 * React root view out of the activity's content frame and into a container given through
 * setContentView, then makes that container the activity content. With no container set, loadApp
 * acts exactly like the parent. The other overrides only call super.
 */
package com.kakao.topbroker.control.rn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactNativeHost;

import javax.annotation.Nullable;

/**
 * React 页面代理：与 ReactActivityDelegate 相同，只是 React 根视图放进页面自己的布局（setContentView 给的容器），
 * 而不是替换整个页面内容，页面的其余部分（标题栏等）保留。
 */
public class TopReactActivityDelegate extends ReactActivityDelegate {

    private ViewGroup container;

    public TopReactActivityDelegate(Activity activity, @Nullable String mainComponentName) {
        super(activity, mainComponentName);
    }

    /** React 根视图的容器，须在 onCreate 之前给出 */
    public void setContentView(ViewGroup view) {
        // The container is only read in loadApp, so setting it after the app has loaded has no
        // effect.
        container = view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void loadApp(String appKey) {
        super.loadApp(appKey);
        if (container == null) {
            return;
        }
        // 父类把根视图设成了页面内容：移进容器，再把容器设回页面内容
        Activity activity = getPlainActivity();
        // Child 0 of the content frame is the root view that the parent's loadApp has just set as
        // the activity content.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View root = content.getChildAt(0);
        // The root must be detached first, because adding a view that already has a parent to
        // another ViewGroup throws IllegalStateException.
        content.removeView(root);
        // MATCH_PARENT in both directions makes the React root fill the container.
        container.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // For the same reason, container itself must have no parent at this point, or
        // setContentView throws.
        activity.setContentView(container);
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return super.getReactNativeHost();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
