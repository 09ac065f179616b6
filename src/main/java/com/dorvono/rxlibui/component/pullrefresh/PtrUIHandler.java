/*
 * Callbacks a pull-to-refresh header implements. PtrFrameLayout calls the four state methods when
 * its status changes, and onUIPositionChange each time the pull distance changes.
 */
package com.dorvono.rxlibui.component.pullrefresh;

import com.dorvono.rxlibui.component.pullrefresh.indicator.PtrIndicator;

/**
 * 下拉刷新头部的界面回调
 */
public interface PtrUIHandler
{
    /** 回到初始位置 */
    void onUIReset(PtrFrameLayout frame);

    /** 开始下拉 */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
