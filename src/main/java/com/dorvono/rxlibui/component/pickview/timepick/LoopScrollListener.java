/*
 * Callback that receives the index of the wheel's selected item when a drag ends.
 */
package com.dorvono.rxlibui.component.pickview.timepick;

/**
 * 滚轮停下时回调选中位置
 */
public interface LoopScrollListener
{
    void onItemSelect(int item);
}
