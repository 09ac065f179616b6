/*
 * Wraps one list row and caches its child views by id, so repeated binds skip findViewById.
 * SQuickAdapter creates a helper when it inflates a row, and reuses it through the row's tag.
 */
package com.telnono.main.baseplatform.superadapter;

import android.util.SparseArray;
import android.view.View;

/**
 * SQuickAdapter 的行视图：按 id 缓存子 View
 */
public class SAdapterHelper {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    SAdapterHelper(View convertView) {
        this.convertView = convertView;
        // SQuickAdapter reads this tag back to reuse the helper when the row is recycled.
        convertView.setTag(this);
    }

    /**
     * 整行的 View
     */
    public View getView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // A missing id stores null. SparseArray.get then returns null again, so the lookup is
            // repeated each time. The unchecked cast fails with a ClassCastException at the caller
            // if T is the wrong type.
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
