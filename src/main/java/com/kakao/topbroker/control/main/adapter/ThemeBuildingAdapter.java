/*
 * Shows a fixed set of four style preview images built in the constructor, with the first marked
 * as selected. Each bind sets the row's drawable and shows the check mark only when the item's
 * select flag is true. No click handling is set in this class, so any change of selection has to
 * update the items' select flags and refresh the adapter.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.ThemeItem;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 造楼手风格选择
 */
public class ThemeBuildingAdapter extends CommonRecyclerviewAdapter<ThemeItem> {

    /**
     * Backing list built once by initData and handed to replaceAll.
     */
    private List<ThemeItem> data = new ArrayList<>();

    public ThemeBuildingAdapter(Context context) {
        super(context, R.layout.item_share_building);
        initData();
    }

    private void initData() {

        // Only the first style starts selected; the numbers 1 to 4 are passed as the third
        // argument of each item.
        data.add(new ThemeItem(R.drawable.style01, true, 1));
        data.add(new ThemeItem(R.drawable.style02, false, 2));
        data.add(new ThemeItem(R.drawable.style03, false, 3));
        data.add(new ThemeItem(R.drawable.style04, false, 4));
        replaceAll(data);
    }

    @Override
    protected void convert(ViewRecycleHolder holder, ThemeItem item, int pos) {
        ImageView selectIv = holder.getView(R.id.iv_select);
        ImageView imvIcon = holder.getView(R.id.iv_img);
        imvIcon.setImageResource(item.imgId);
        // The check mark follows the item's select field, so changing it only shows after the
        // adapter rebinds.
        if (item.select) {
            selectIv.setVisibility(View.VISIBLE);
        } else {
            selectIv.setVisibility(View.GONE);
        }
    }
}
