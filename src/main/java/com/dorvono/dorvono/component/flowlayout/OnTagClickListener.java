/*
 * Called on each click of an enabled layout, after the selection is updated.
 */
package com.dorvono.dorvono.component.flowlayout;

import android.view.View;

public interface OnTagClickListener
{
    void onItemClick(FlowTagLayout parent, View view, int position);
}
