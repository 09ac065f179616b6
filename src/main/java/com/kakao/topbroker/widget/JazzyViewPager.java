/*
 * Pager whose swiping starts enabled in both constructors; setPagingEnabled only forwards to the
 * base class's setCanScroll.
 */
package com.kakao.topbroker.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页/登录页的 ViewPager：默认可以滑动，setPagingEnabled(false) 后只能代码切页
 */
public class JazzyViewPager extends NotScrollViewPager {

    public JazzyViewPager(Context context) {
        super(context);
        // Turns on swiping from the start, so it stays enabled until setPagingEnabled(false) is
        // called.
        setCanScroll(true);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCanScroll(true);
    }

    public void setPagingEnabled(boolean enabled) {
        setCanScroll(enabled);
    }
}
