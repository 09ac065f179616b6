/*
 * Renders selectable plates in a BaseAdapter list, each row showing the plate name and a tick
 * icon. The adapter holds one selected plate id, which setselectPlateId sets and clearPlateId
 * resets. The list must be refreshed after either call so that convert runs again. While the id is
 * -1, meaning nothing is chosen, every row is drawn in a neutral colour with no tick.
 */
package com.common.control.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.bean.get.SimpleSelectBean;
import com.telsarel.broker.R;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.rxlibui.component.superadapter.baseadapter.CommonBaseAdapter;
import com.dorvono.rxlibui.component.superadapter.baseadapter.ViewBaseHolder;

/**
 * 选择器适配器
 *
 */
public class SelectSubAdapter extends CommonBaseAdapter<SimpleSelectBean> {


    /**
     * -1 marks no selection; otherwise the value is compared with each item's getPalteId.
     */
    private int plateId = -1;

    public void setselectPlateId(int plateId) {
        this.plateId = plateId;
    }

    public void clearPlateId() {
        plateId = -1;
    }

    public SelectSubAdapter(Context mContext) {
        super(mContext, R.layout.item_select_area);
    }


    @Override
    protected void convert(ViewBaseHolder holder, SimpleSelectBean item, int position) {
        TextView tvAreaName = (TextView) holder.getView(R.id.tv_sub_area);
        ImageView ivSelectTag = (ImageView) holder.getView(R.id.iv_select_tag);
        tvAreaName.setText(item.getPalteName());
        // Any id of 0 or more counts as a selection: the matching row turns blue with a tick, and
        // every other row turns grey.
        if (plateId > -1) {//设置过区域
            if (plateId == item.getPalteId()) {
                ivSelectTag.setVisibility(View.VISIBLE);
                tvAreaName.setTextColor(BaseLibConfig.getContext().getResources().getColor(R.color.sys_blue));
            } else {
                tvAreaName.setTextColor(BaseLibConfig.getContext().getResources().getColor(R.color.sys_grey_1));
                ivSelectTag.setVisibility(View.GONE);
            }
        } else {
            // Every branch sets both the colour and the tick visibility because row views are
            // reused and would otherwise keep the look of an earlier row.
            tvAreaName.setTextColor(BaseLibConfig.getContext().getResources().getColor(R.color.cl_666666));
            ivSelectTag.setVisibility(View.GONE);
        }
    }


}
