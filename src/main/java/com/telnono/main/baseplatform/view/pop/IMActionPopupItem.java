/*
 * Public-field model of one popup menu entry: title, optional icon, value sent back on tap,
 * selected flag, flag for a non-clickable header line, and an enabled flag that starts true. The
 * color constructor wraps the title in a span, so the whole text is drawn in that color.
 */
package com.telnono.main.baseplatform.view.pop;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 弹出菜单的一项
 */
public class IMActionPopupItem {
    /** 显示文字 */
    public CharSequence mTitle;
    /** 文字旁的图标，可为空 */
    public Drawable mDrawable;
    /** 点击时回传的值 */
    public int mItemValue;
    public boolean mItemSelected;
    /** 顶部说明行，不可点 */
    public boolean isTopSpecial;
    public boolean isEnable = true;

    public IMActionPopupItem(CharSequence title, boolean isTopSpecial, int itemValue, boolean itemSelected) {
        this.mTitle = title;
        this.isTopSpecial = isTopSpecial;
        this.mItemValue = itemValue;
        this.mItemSelected = itemSelected;
    }

    /**
     * 文字用 textColor 着色
     */
    public IMActionPopupItem(String title, int textColor, boolean isTopSpecial, int itemValue, boolean itemSelected) {
        this(colored(title, textColor), isTopSpecial, itemValue, itemSelected);
    }

    private static CharSequence colored(String title, int textColor) {
        // A null title becomes an empty string, so the span then covers zero characters.
        SpannableString span = new SpannableString(title == null ? "" : title);
        span.setSpan(new ForegroundColorSpan(textColor), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Returns this, so the call can be chained onto the constructor.
     */
    public IMActionPopupItem setEnable(boolean enable) {
        isEnable = enable;
        return this;
    }
}
