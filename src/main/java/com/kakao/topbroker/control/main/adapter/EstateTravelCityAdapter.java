/*
 * Binds a list of city entries into a RecyclerView with one row layout for every item, showing the
 * city name, a remark line taken from the item's title, and a picture loaded from the item's URL.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.EstateCityBean;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

/**
 * 楼盘选择 切换城市列表adapter
 */

public class EstateTravelCityAdapter extends MultiItemTypeRecyclerAdapter<EstateCityBean> {
    public EstateTravelCityAdapter(Context context) {
        super(context);

        addItemViewDelegate(new ItemViewDelegate<EstateCityBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_estate_tourism_city;
            }

            @Override
            public boolean isForViewType(EstateCityBean item, int position) {
                // Returning true for every item makes this the only delegate, so each position
                // uses the same layout.
                return true;
            }

            @Override
            public void convert(ViewRecycleHolder holder, EstateCityBean estateCity, int position) {
                holder.setText(R.id.tv_city_name, estateCity.getCityName());
                holder.setText(R.id.tv_city_remark, estateCity.getTitle());

                ImageView iv_pic = (ImageView) holder.getView(R.id.iv_pic);
                // The picture URL is handed to ImageLoaderUtils together with the row's ImageView
                // on each bind, so a recycled row is requested again for its current item.
                ImageLoaderUtils.loadImage(estateCity.getPicUrl(), iv_pic);

            }
        });
    }
}
