/*
 * Adapter contract for a sectioned list: getHeaderId groups the rows, and getHeaderView builds the
 * header for a row's section and may reuse convertView.
 */
package com.kakao.finance.view.stickylistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 带分组头的列表适配器：相邻且 getHeaderId 相同的行归在同一个头下
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
