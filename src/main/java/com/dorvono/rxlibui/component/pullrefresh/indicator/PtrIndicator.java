/*
 * Holds the pull distance in pixels for PtrFrameLayout. Each setCurrentPos records the previous
 * value and the step between them. The header height, set during measuring, is the refresh
 * threshold.
 */
package com.dorvono.rxlibui.component.pullrefresh.indicator;

/**
 * 下拉位置：当前下拉距离、最近一次移动量、相对头部高度的比例
 */
public class PtrIndicator
{
    private int mCurrentPos;
    private int mLastPos;
    private int mHeaderHeight;
    private float mOffsetY;

    public void setHeaderHeight(int headerHeight)
    {
        mHeaderHeight = headerHeight;
    }

    public int getHeaderHeight()
    {
        return mHeaderHeight;
    }

    public void setCurrentPos(int currentPos)
    {
        mLastPos = mCurrentPos;
        mCurrentPos = currentPos;
        mOffsetY = currentPos - mLastPos;
    }

    public int getCurrentPosY()
    {
        return mCurrentPos;
    }

    /** 最近一次移动量：> 0 向下拉，< 0 往回收 */
    public float getOffsetY()
    {
        return mOffsetY;
    }

    public float getCurrentPercent()
    {
        // Example: 75 px pulled of a 150 px header gives 0.5; before the header is measured its
        // height is 0 and the result is 0.
        return mHeaderHeight == 0 ? 0 : mCurrentPos * 1f / mHeaderHeight;
    }

    public boolean isOverHeader()
    {
        return mHeaderHeight > 0 && mCurrentPos >= mHeaderHeight;
    }
}
