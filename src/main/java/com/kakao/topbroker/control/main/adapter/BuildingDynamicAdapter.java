/*
 * Shows building dynamics in a single layout with one delegate. Each row shows a type label, the
 * creation time and the dynamic text. The label text comes from DynamicUtils, which uses the
 * context stored at construction.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.building.BuildingDynamicBean;
import com.kakao.topbroker.control.main.utils.DynamicUtils;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class BuildingDynamicAdapter extends MultiItemTypeRecyclerAdapter<BuildingDynamicBean.DynamicsBean> {
    /**
     * Kept so that convert can pass a context to DynamicUtils.getBuildingDynamicType.
     */
    private Context mContext;
    public BuildingDynamicAdapter(Context context) {
        super(context);
        mContext=context;

        //楼盘动态
        addItemViewDelegate(new ItemViewDelegate<BuildingDynamicBean.DynamicsBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_building_dynamic_adapter;
            }

            //直接返回 true 加入这个 delegate
            @Override
            public boolean isForViewType(BuildingDynamicBean.DynamicsBean item, int position) {
                // Every item uses this one layout, so there is no type check.
                return true;
            }

            @Override
            public void convert(ViewRecycleHolder holder, BuildingDynamicBean.DynamicsBean dynamicBean, int position) {
                // The bean's type value is turned into display text by DynamicUtils.
                holder.setText(R.id.txt_dynamic_type, DynamicUtils.getBuildingDynamicType(mContext,dynamicBean.getType()));
                holder.setText(R.id.txt_dynamic_time,dynamicBean.getCreateTime());
                holder.setText(R.id.txt_dynamic_content,dynamicBean.getDynamic());
            }

        });
    }



    private void shareHouse() {

    }

}
