/*
 * A FrameLayout that takes the activity's root content and lets the user drag it to the right from
 * the left edge. trackStart decides from DOWN and MOVE events whether a drag has begun, and once
 * it has, onInterceptTouchEvent takes the events away from child views. onTouchEvent then moves
 * the content with the finger and, on release, either finishes the activity or slides the content
 * back. All thresholds come from the shared SwipeBackPage settings.
 */
package com.dorvono.rxlibui.component.swipbackhelper;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 包住页面内容，从左边缘向右拖过三分之一屏宽即结束页面，否则弹回
 */
@SuppressLint("ViewConstructor")
public class SwipeBackLayout extends FrameLayout {

    private final SwipeBackPage page;
    /**
     * The system touch slop, scaled below by the page's sensitivity.
     */
    private final int touchSlop;
    private View content;
    private float downX;
    private float downY;
    private boolean dragging;

    SwipeBackLayout(android.content.Context context, SwipeBackPage page) {
        super(context);
        this.page = page;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void attachToActivity() {
        ViewGroup decor = (ViewGroup) page.getActivity().getWindow().getDecorView();
        // With an empty decor, content stays null and trackStart never starts a drag, so swiping
        // stays off.
        if (decor.getChildCount() == 0) {
            return;
        }
        content = decor.getChildAt(0);
        decor.removeView(content);
        // The content is removed from the decor before being re-added here, since a view can have
        // only one parent.
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true once dragging has begun takes the remaining events away from the
        // children.
        return trackStart(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // 子 View 都不接收时从这里跟踪；左边缘按下才接着要后续事件
            return trackStart(ev) || (ev.getActionMasked() == MotionEvent.ACTION_DOWN && inEdge())
                    || super.onTouchEvent(ev);
        }
        // Clamped at 0 so a leftward drag never moves the content left of its start.
        float dx = Math.max(0, ev.getX() - downX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(dx);
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // The threshold is a third of the width: at 1080 px wide, a release past 360 px
                // finishes the activity.
                if (dx > getWidth() / 3f) {
                    moveTo(getWidth());
                    page.getActivity().finish();
                    // Removes the system exit animation, since the content has already slid off
                    // screen.
                    page.getActivity().overridePendingTransition(0, 0);
                } else {
                    moveTo(0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture always springs back, however far it went.
                dragging = false;
                moveTo(0);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 是否开始拖动：从左边缘按下，横向移动超过阈值且大于纵向移动
     */
    private boolean trackStart(MotionEvent ev) {
        if (!page.enable || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Every new touch starts out not dragging.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = Math.abs(ev.getY() - downY);
                // 灵敏度越高，需要的最小位移越小
                float slop = touchSlop * (1.5f - Math.min(1f, Math.max(0f, page.sensitivity)));
                // The drag must start at the edge, move right past the slop, and move more
                // sideways than vertically.
                if (inEdge() && dx > slop && dx > dy) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    private boolean inEdge() {
        // Tests the touch-down point: edgePercent 0.1 on a 1080 px width accepts a downX of at
        // most 108 px.
        return page.enable && content != null && downX <= getWidth() * page.edgePercent;
    }

    private void moveTo(float x) {
        content.setTranslationX(x);
        if (page.relateEnable) {
            View previous = page.previousContent();
            if (previous != null && getWidth() > 0) {
                // Shifts the page underneath from -relateOffset toward 0 as the drag goes on: with
                // offset 500 and width 1000, x = 500 gives -250.
                previous.setTranslationX(-page.relateOffset * (1 - x / getWidth()));
                // At either end the page underneath is reset to 0, so it is never left shifted
                // after a release or a cancel.
                if (x == 0 || x >= getWidth()) {
                    previous.setTranslationX(0);
                }
            }
        }
    }
}
