/*
 * Adds nothing of its own: each of the three constructors only forwards to the same-named base
 * class in the support view package. So it behaves exactly like that base but can be referenced by
 * this package path.
 */
package com.kakao.topbroker.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 登录/注册页的带清除按钮输入框（同 com.common.support.view.ClearableEditTextWithIcon）
 */
public class ClearableEditTextWithIcon extends com.common.support.view.ClearableEditTextWithIcon {

    public ClearableEditTextWithIcon(Context context) {
        super(context);
    }

    public ClearableEditTextWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearableEditTextWithIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
