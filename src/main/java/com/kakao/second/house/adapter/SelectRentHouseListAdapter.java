/*
 * Shows rental listings as selectable recycler rows, with one layout for every item. Each bind
 * unwraps the house record. It fills the name, a room/hall/toilet structure line, a price
 * formatted by the constructor's type, area, district, cover image and a check icon taken from the
 * record's selected flag. Row taps are passed with the holder to the adapter listener. Because the
 * selected flag is kept on the record, a rebind shows whatever the flag holds at that moment.
 */
package com.kakao.second.house.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.bean.SecondHouseListVO;
import com.kakao.second.bean.SecondHouseVO;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.telsarel.broker.R;
import com.dorvono.dorvono.utils.AbDrawableUtil;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

public class SelectRentHouseListAdapter extends MultiItemTypeRecyclerAdapter<SecondHouseListVO> {


    public SelectRentHouseListAdapter(Context context, final int type, boolean isSearch) {
        super(context);
        new AbDrawableUtil(context).setBackgroundColor(R.color.sys_blue).setCornerRadii(180).build();
        ItemViewDelegate<SecondHouseListVO> item1 = new ItemViewDelegate<SecondHouseListVO>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_select_rent_house;
            }

            @Override
            public boolean isForViewType(SecondHouseListVO item, int position) {
                return true;
            }

            @Override
            public void convert(final ViewRecycleHolder holder, SecondHouseListVO secondHouseListVO, int position) {
                final SecondHouseVO vo = secondHouseListVO.getSecondHouseVO();
                holder.setText(R.id.tv_building_name, vo.getVillageName());
                // Room, hall and toilet names fill the three slots of the structure template, in
                // that order.
                holder.setText(R.id.tv_building_structure, String.format(mContext.getString(R.string.second_house_structure_format), vo.getRoomIdName(), vo.getHallName(), vo.getToiletName()));
                holder.setText(R.id.tv_building_price, CooperationUtils.getPriceStrWithUnit(type, vo.getPrice()));
                holder.setText(R.id.tv_building_area, CooperationUtils.getAreaStrWithUnit(vo.getBuildArea()));
                holder.setText(R.id.tv_building_plate, vo.getDistrictName());
                // The icon is set in both branches, so a recycled row always shows the flag of the
                // record now bound to it.
                if (vo.isSelect()) {
                    holder.setImageResource(R.id.iv_select, R.drawable.ico_yes);
                } else {
                    holder.setImageResource(R.id.iv_select, R.drawable.ico_on);
                }

                // Only the first picture is used. An empty or absent list shows the default
                // drawable.
                if (AbPreconditions.checkNotEmptyList(vo.getPicUrl())) {
                    ImageLoaderUtils.loadImage(vo.getPicUrl().get(0), (ImageView) holder.getView(R.id.iv_building_pic));
                } else {
                    ((ImageView) holder.getView(R.id.iv_building_pic)).setImageResource(R.drawable.xg_default);
                }
                AbViewUtil.setOnclickLis(holder.getView(R.id.rl_main), new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Nothing here changes the selected flag. A tap only reports the row id
                        // and holder to the listener, if one is set.
                        if (getAdapterListener() != null) {
                            getAdapterListener().onclick(R.id.rl_main, holder);
                        }
                    }
                });
            }
        };


        // The single delegate accepts every item, so all rows use item_select_rent_house.
        addItemViewDelegate(item1);
    }
}
