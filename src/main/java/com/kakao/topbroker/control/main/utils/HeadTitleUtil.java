/*
 * Shrinks a header bar's toolbar height and title text as an AppBarLayout collapses, and enables
 * pull-to-refresh only while the top of the scroll view is visible. The constructor only stores
 * the views. invoke must be called once to attach the offset listener that does all the work.
 */
package com.kakao.topbroker.control.main.utils;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.appbar.AppBarLayout;
import com.kakao.topbroker.R;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.telnono.main.baseplatform.util.ScreenUtil;

/**
 * @des 标头随滚动缩小效果
 */

public class HeadTitleUtil {
    /**
     * Full toolbar height in dp; at full collapse the toolbar loses up to
     * TITLE_HEIGHT_CHANGE_RANGE dp.
     */
    private static final int TITLE_HEIGHT = 48;
    private static final int TITLE_HEIGHT_CHANGE_RANGE = 20;
    /**
     * The title text shrinks from 18 sp to 12 sp across the whole collapse range.
     */
    private static final int TITLE_TEXT_SIZE_CHANGE_RANGE = 6;
    private static final int TITLE_TEXT_SIZE = 18;

    AppBarLayout appBarLayout;
    ViewGroup scrollView;
    HeaderBar headerBar;
    PullRefreshHelper mPullRefreshHelper;

    /**
     * AppBarLayout offsets are zero or negative, so the starting value of -1 cannot match the
     * first real offset of 0.
     */
    private int lastVerticalOffset = -1;

    public HeadTitleUtil(AppBarLayout appBarLayout, ViewGroup scrollView, HeaderBar headerBar, PullRefreshHelper mPullRefreshHelper) {
        this.appBarLayout = appBarLayout;
        this.scrollView = scrollView;
        this.headerBar = headerBar;
        this.mPullRefreshHelper = mPullRefreshHelper;
    }

    /**
     * True when the view's local visible rectangle starts at its own top edge, meaning its top is
     * not clipped.
     */
    public static boolean isVisibleLocal(View view) {
        Rect rect =new Rect();
        view.getLocalVisibleRect(rect);
        return rect.top == 0;
    }

    public void invoke() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Repeated callbacks with an unchanged offset are skipped, so layout and icon
                // updates run only on real movement.
                if (lastVerticalOffset == verticalOffset) {
                    return;
                } else {
                    lastVerticalOffset = verticalOffset;
                }
                if (isVisibleLocal(scrollView)) {
                    mPullRefreshHelper.setRreshEnable(true);
                } else {
                    mPullRefreshHelper.setRreshEnable(false);
                }
                verticalOffset = Math.abs(verticalOffset);
                float changeRange = (float) ScreenUtil.dip2px(TITLE_HEIGHT_CHANGE_RANGE);
                float maxTitleHeight = (float) ScreenUtil.dip2px(TITLE_HEIGHT);
                float appBarLayoutTotalRange = (float) appBarLayout.getTotalScrollRange();
                // An app bar that cannot scroll has a range of 0; returning here avoids dividing
                // by zero below.
                if (appBarLayoutTotalRange == 0) {
                    return;
                }
                // Example: range 300 px, offset -150, change range 60 px (20 dp at 3x).
                // changeHeight is 30, the toolbar becomes 144 - 30 = 114 px, and the text becomes
                // 18 - 6 * 150 / 300 = 15 sp.
                float changeHeight = changeRange * verticalOffset / appBarLayoutTotalRange;
                if(headerBar == null){
                    return;
                }

                ViewGroup.LayoutParams layoutParams = headerBar.getToolbar().getLayoutParams();
                layoutParams.height = (int) (maxTitleHeight - changeHeight);
                headerBar.getToolbar().setLayoutParams(layoutParams);
                headerBar.getTitle().setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SIZE - TITLE_TEXT_SIZE_CHANGE_RANGE * verticalOffset / appBarLayoutTotalRange);

                // The back icon shows only in the first third of the collapse range.
                if (verticalOffset >= 0 && verticalOffset < appBarLayoutTotalRange / 3f) {
                    headerBar.getToolbar().setNavigationIcon(R.drawable.common_back_btn_blue);
                } else {
                    headerBar.getToolbar().setNavigationIcon(null);
                }
            }
        });
    }

}
