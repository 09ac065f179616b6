/*
 * Callbacks for picking a new tab or picking the current one again.
 */
package com.dorvono.rxlibui.component.tablayout.listener;

public interface OnTabSelectListener
{
    void onTabSelect(int position);

    /** 点了已选中的标签 */
    void onTabReselect(int position);
}
