/*
 * Adds nothing to the parent index bar and only forwards both constructors, so the class can be
 * used under this package.
 */
package com.common.support.view.citylist;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 城市列表右侧的字母索引，同 com.common.support.view.SideBar
 */
public class SideBar extends com.common.support.view.SideBar {

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
