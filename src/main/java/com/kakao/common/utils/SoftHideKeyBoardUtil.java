/*
 * Adds a global layout listener to the first child of the activity's content frame. On each layout
 * it resizes that child to the visible window height when the keyboard covers more than a quarter
 * of the root view. The instance lives only through that listener. assistActivity must run after
 * setContentView, because the first child is read immediately.
 */
package com.kakao.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏页面弹出键盘时内容不会自动上移：按可见区域高度调整内容高度
 */
public class SoftHideKeyBoardUtil {
    private final View mChildOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    /**
     * Last seen bottom of the visible frame. It starts at 0, so the first layout always runs the
     * resize.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new SoftHideKeyBoardUtil(activity);
    }

    private SoftHideKeyBoardUtil(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Bottom edge of the visible frame, which moves up by the keyboard's height when the
        // keyboard shows.
        int usableHeightNow = r.bottom;
        // Acting only on a change keeps repeated layout passes from requesting layout again.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // 差值超过屏幕四分之一时认为键盘弹出
            frameLayoutParams.height = heightDifference > usableHeightSansKeyboard / 4
                    ? usableHeightSansKeyboard - heightDifference : usableHeightSansKeyboard;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
