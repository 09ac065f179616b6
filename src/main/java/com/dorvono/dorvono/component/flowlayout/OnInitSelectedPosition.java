/*
 * Asked once per position during reloadData, and only when a checked mode is set.
 */
package com.dorvono.dorvono.component.flowlayout;

/**
 * FlowTagLayout 的适配器实现它，给出一开始就选中的标签
 */
public interface OnInitSelectedPosition
{
    boolean isSelectedPosition(int position);
}
