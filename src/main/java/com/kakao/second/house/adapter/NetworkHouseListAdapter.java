/*
 * Renders network house listings as recycler rows, with a single layout used by every item. The
 * delegate fills the village name, a price formatted by the constructor's type, area, region,
 * update time and a cover image. Taps on the row body are passed with the holder to the adapter
 * listener, if one is set when the tap happens.
 */
package com.kakao.second.house.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.util.PublicUtils;
import com.kakao.second.bean.NetworkHouseListBean;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.telsarel.broker.R;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

/**
 * 网络房源 adapter
 */
public class NetworkHouseListAdapter extends MultiItemTypeRecyclerAdapter<NetworkHouseListBean> {

    public NetworkHouseListAdapter(final Context context, final int type) {
        super(context);
        ItemViewDelegate<NetworkHouseListBean> item1 = new ItemViewDelegate<NetworkHouseListBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_network_house;
            }

            @Override
            public boolean isForViewType(NetworkHouseListBean item, int position) {
                return true;
            }

            @Override
            public void convert(ViewRecycleHolder holder, NetworkHouseListBean bean, int position) {
                holder.setText(R.id.tv_building_name, bean.getVillageName());
                // Every row uses the type given to the constructor.
                holder.setText(R.id.tv_building_price, CooperationUtils.getPriceStrWithUnit(type, bean.getPrice()));
                holder.setText(R.id.tv_building_area, CooperationUtils.getAreaStrWithUnit(bean.getBuildArea()));
                // Region name here, where the own-listing adapter shows the district name.
                holder.setText(R.id.tv_building_plate, bean.getRegionName());
                // The update time is written only when present. Otherwise the text view is
                // cleared.
                if (AbPreconditions.checkNotNullRetureBoolean(bean.getUpdateTime()))
                    holder.setText(R.id.tv_building_update_time, PublicUtils.getTimeFormat(bean.getUpdateTime()) + context.getResources().getString(R.string.sys_update));
                else
                    holder.setText(R.id.tv_building_update_time, "");

                // The image address joins the bean's server base and its logo path with a slash,
                // so base "img" and path "a.jpg" give "img/a.jpg". No fallback image is set in
                // this adapter.
                ImageLoaderUtils.loadImage(bean.getImgServerUrl() + "/" + bean.getLogoPicUrl(), (ImageView) holder.getView(R.id.iv_building_pic));
                AbViewUtil.setOnclickLis(holder.getView(R.id.rl_main), new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // With no listener set, the tap reaches only the analytics call.
                        if (getAdapterListener() != null) {
                            getAdapterListener().onclick(R.id.rl_main, holder);
                        }
                    }
                });
            }
        };
        // Registered as the sole delegate, so every bean is bound by the convert method above.
        addItemViewDelegate(item1);
    }
}
