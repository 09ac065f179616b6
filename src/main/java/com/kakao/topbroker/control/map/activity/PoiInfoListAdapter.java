/*
 * Draws each PoiInfo as a row with its name and address, and shows the check image only on the row
 * at selectPosition. A value of -1 means no row is selected. Setting the position redraws nothing,
 * so callers refresh the rows themselves, as the activity does with notifyDataSetChanged.
 */
package com.kakao.topbroker.control.map.activity;

import android.content.Context;

import com.baidu.mapapi.search.core.PoiInfo;
import com.kakao.topbroker.R;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class PoiInfoListAdapter extends CommonRecyclerviewAdapter<PoiInfo> {

    private int selectPosition = -1;

    public PoiInfoListAdapter(Context context) {
        super(context, R.layout.item_map_point_info);
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    protected void convert(ViewRecycleHolder holder, PoiInfo poiInfo, int position) {
        holder.setText(R.id.tv_name, poiInfo.name);
        holder.setText(R.id.tv_address, poiInfo.address);
        holder.setVisible(R.id.img_select, position == selectPosition);
    }
}
