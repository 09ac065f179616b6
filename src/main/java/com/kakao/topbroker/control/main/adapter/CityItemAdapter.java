/*
 * Binds city items to a row with the city name and a location icon that is shown only for items
 * where isLocation() is true.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;

import com.kakao.topbroker.R;
import com.kakao.topbroker.vo.CityItem;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class CityItemAdapter extends CommonRecyclerviewAdapter<CityItem> {
    public CityItemAdapter(Context context) {
        super(context, R.layout.item_city);
    }

    @Override
    protected void convert(ViewRecycleHolder viewRecycleHolder, CityItem item, int position) {
        // Visibility is set both ways on every bind, so recycled rows do not keep the icon.
        viewRecycleHolder.setVisible(R.id.img_location,item.isLocation());
        viewRecycleHolder.setText(R.id.tv_name,item.getCityName());
    }
}
