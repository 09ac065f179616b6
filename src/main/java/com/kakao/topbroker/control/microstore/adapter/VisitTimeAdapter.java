/*
 * Renders the visits of one record as a timeline, one row per visit. Each row shows the visit
 * moment as "MM/dd HH:mm:ss" and the stay duration. The first dot is blue and the rest are grey,
 * and the connector line is hidden after the last entry.
 */
package com.kakao.topbroker.control.microstore.adapter;

import android.content.Context;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.CustomerHouseShare;
import com.kakao.topbroker.control.microstore.utils.TimeUtils;
import com.dorvono.dorvono.utils.AbDateUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

/**
 * 访客停留时间adapter
 */

public class VisitTimeAdapter extends CommonRecyclerviewAdapter<CustomerHouseShare.HouseShareVisitDetail> {

    public VisitTimeAdapter(Context context) {
        super(context, R.layout.item_visit_record_time);
    }

    @Override
    protected void convert(ViewRecycleHolder holder, CustomerHouseShare.HouseShareVisitDetail houseShareVisitDetail, int position) {
        holder.setText(R.id.tv_moment, AbDateUtil.getStringByFormat(houseShareVisitDetail.getCreateTime(), "MM/dd HH:mm:ss"));
        holder.setText(R.id.tv_standing_time, String.format(mContext.getResources().getString(R.string.visitor_interval_time), TimeUtils.getIntervalTime(houseShareVisitDetail.getVisitTime())));
        // With a single item, row 0 is both first and last, so it gets a blue dot and no line.
        if (position == getItemCount() - 1) {
            holder.setVisible(R.id.line, false);
        } else {
            holder.setVisible(R.id.line, true);
        }
        if (position == 0) {
            holder.setBackgroundRes(R.id.iv_point, R.drawable.bg_visit_point_blue);
        } else {
            holder.setBackgroundRes(R.id.iv_point, R.drawable.bg_visit_point_gray);
        }
    }
}
