/*
 * Called after each click when the layout is in single or multi mode.
 */
package com.dorvono.dorvono.component.flowlayout;

import java.util.List;

public interface OnTagSelectListener
{
    /** selectedList：当前选中的位置，升序 */
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
