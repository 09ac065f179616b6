/*
 * Holds one activity's swipe-back settings and its single SwipeBackLayout. The setters return the
 * page so calls can be chained from getCurrentPage. The layout reads the package-private fields
 * directly on each touch event, so changes take effect on the next gesture.
 */
package com.dorvono.rxlibui.component.swipbackhelper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dorvono.rxlibui.support.helper.KJActivityManager;

import java.util.Stack;

/**
 * 一个页面的右滑设置
 */
public class SwipeBackPage {

    private final Activity activity;
    private SwipeBackLayout layout;
    /**
     * Defaults: swiping on, middle sensitivity, the left 10% of the width as the edge zone, and
     * the page underneath does not move.
     */
    boolean enable = true;
    float sensitivity = 0.5f;
    float edgePercent = 0.1f;
    boolean relateEnable = false;
    int relateOffset = 500;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    void attach() {
        // Guards against wrapping the content twice if onPostCreate runs again.
        if (layout == null) {
            layout = new SwipeBackLayout(activity, this);
            layout.attachToActivity();
        }
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    /**
     * 灵敏度 0~1，越大越容易触发拖动
     */
    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
        return this;
    }

    /**
     * 左侧可以开始拖动的区域占屏宽的比例
     */
    public SwipeBackPage setSwipeEdgePercent(float edgePercent) {
        this.edgePercent = edgePercent;
        return this;
    }

    /**
     * 拖动时下层页面是否跟着移动
     */
    public SwipeBackPage setSwipeRelateEnable(boolean relateEnable) {
        this.relateEnable = relateEnable;
        return this;
    }

    public SwipeBackPage setSwipeRelateOffset(int relateOffset) {
        this.relateOffset = relateOffset;
        return this;
    }

    Activity getActivity() {
        return activity;
    }

    /**
     * 下层页面的内容，没有时为 null
     */
    View previousContent() {
        // Relies on the activity manager's stack order, with the activity opened before this one
        // directly below it.
        Stack<Activity> stack = KJActivityManager.getAllActivity();
        int index = stack.indexOf(activity);
        // Index -1 means the activity is not in the stack and 0 means nothing is below it; both
        // give no page underneath.
        if (index < 1) {
            return null;
        }
        ViewGroup decor = (ViewGroup) stack.get(index - 1).getWindow().getDecorView();
        // Returns the previous activity's root content, the same view its own layout wrapped if it
        // also uses swipe-back.
        return decor.getChildCount() > 0 ? decor.getChildAt(0) : null;
    }
}
