/*
 * Shows a list of building info rows, each with a title and content, through one delegate that
 * matches every position. It also keeps an isHide flag, default true, that callers can set and
 * read; binding in this adapter does not use it.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.NetworkBuildingInfo;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class NetworkBuildingInfoAdapter extends MultiItemTypeRecyclerAdapter<NetworkBuildingInfo> {

    /**
     * The flag starts true and changes only through setHide.
     */
    private boolean isHide=true;

    public NetworkBuildingInfoAdapter(Context context) {
        super(context);

        addItemViewDelegate(new ItemViewDelegate<NetworkBuildingInfo>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_network_building_info;
            }

            @Override
            public boolean isForViewType(NetworkBuildingInfo buildingInfo, int position) {
                // Every item uses this one layout.
                return true;
            }

            @Override
            public void convert(ViewRecycleHolder holder, NetworkBuildingInfo buildingInfo, int
                    position) {
                holder.setText(R.id.tv_content, buildingInfo.getContent());
                holder.setText(R.id.tv_title, buildingInfo.getTitle());
            }
        });
    }

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }


}
