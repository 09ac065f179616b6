package com.kakao.topbroker.control.secondhouse.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

/**
 * 自动滚动到指定控件的位置
 */

public class ScrollUtils {

    /**
     * 向下滚动到指定位置，默认间距100
     *
     * @param view
     */
    public static void scroll(View view) {
        // Leaves 100 px between the view and the top of the scroll container.
        scroll(view, 100);
    }

    /**
     * 向下滚动到指定位置
     *
     * @param view
     * @param space 控件距滚动视图顶部的间距
     */
    public static void scroll(View view, final int space) {
        if (view == null) {
            return;
        }
        View parent;
        int height = 0;
        // Adds each ancestor's top to get the view's offset inside the enclosing scroll container.
        // For example, an offset of 350 with space 100 scrolls to 250.
        while (view.getParent() != null && view.getParent() instanceof ViewGroup) {
            parent = (View) view.getParent();
            height += view.getTop();
            // A container whose offset is still under space is scrolled back to its top.
            if (parent instanceof ScrollView || parent instanceof NestedScrollView) {
                parent.scrollTo(0, Math.max(0, height - space));
                break;
            }
            view = parent;
        }
    }
}
