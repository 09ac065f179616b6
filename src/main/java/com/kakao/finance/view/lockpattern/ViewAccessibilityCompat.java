/*
 * Asks the platform to announce text for a view to accessibility services, and does nothing when
 * the view or the text is null.
 */
package com.kakao.finance.view.lockpattern;

import android.view.View;

/**
 * 让读屏软件读出提示文字（例如手势错误的提示）
 */
public class ViewAccessibilityCompat {

    public static void announceForAccessibility(View view, CharSequence text) {
        if (view != null && text != null) {
            view.announceForAccessibility(text);
        }
    }
}
