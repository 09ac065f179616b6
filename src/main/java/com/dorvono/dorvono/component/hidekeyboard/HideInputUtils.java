/*
 * Decides whether a touch falls outside an EditText so the caller can hide the soft keyboard.
 */
package com.dorvono.dorvono.component.hidekeyboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 隐藏键盘
 */
public class HideInputUtils {
    /**
     * 如果点击的是EditText之外的地方,则隐藏
     */
    public static boolean isShouldHideInput(View view, MotionEvent ev) {
        if (view != null && (view instanceof EditText)) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);

            // The edges are exclusive: a touch exactly on the border counts as outside and returns
            // true. A null view or any view that is not an EditText returns false.
            int left = location[0],
                    top = location[1],
                    bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                // 点击EditText的事件，忽略它
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
