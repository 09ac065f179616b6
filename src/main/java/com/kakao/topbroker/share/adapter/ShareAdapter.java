/*
 * Builds the cells of the share panel grid from a list of SharePlatform items, one cell per
 * platform showing its icon resource and title.
 */
package com.kakao.topbroker.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.topbroker.share.R;
import com.kakao.topbroker.share.bean.SharePlatform;

import java.util.List;

/**
 * 分享面板的平台宫格：图标 + 名称
 */
public class ShareAdapter extends BaseAdapter {
    private Context context;
    private List<SharePlatform> platforms;

    public ShareAdapter(Context context, List<SharePlatform> platforms) {
        this.context = context;
        this.platforms = platforms;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells. getItem has no null guard and
        // relies on the view asking only for positions below this count.
        return platforms == null ? 0 : platforms.size();
    }

    @Override
    public SharePlatform getItem(int position) {
        return platforms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated; a recycled cell is reused, and both child views are
        // rebound on each call so it never keeps a previous platform's icon or title.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.share_itemview, parent, false);
        }
        SharePlatform platform = getItem(position);
        ((ImageView) convertView.findViewById(R.id.iv_ico)).setImageResource(platform.getIcon());
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(platform.getTitle());
        return convertView;
    }
}
