/*
 * Binds one row per visitor of a shared house. A row shows the avatar, nickname, visit count, last
 * update time, at most one tag, and the longest stay formatted through TimeUtils.getIntervalTime.
 */
package com.kakao.topbroker.control.microstore.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.support.utils.AbImageDisplay;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.HouseShareDetailDTO;
import com.kakao.topbroker.control.microstore.utils.TimeUtils;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class VisitorAdapter extends CommonRecyclerviewAdapter<HouseShareDetailDTO> {
    public VisitorAdapter(Context context) {
        super(context, R.layout.item_visitor);
    }

    @Override
    protected void convert(ViewRecycleHolder holder, HouseShareDetailDTO houseShareDetail, int position) {
        AbImageDisplay.displayImage(houseShareDetail.getHeadImgUrl(), (ImageView) holder.getView(R.id.img_head));
        holder.setText(R.id.tv_name, houseShareDetail.getNickName());
        // viewNum is put into the visit_num resource, and the text is rendered as HTML so that
        // resource can style the number.
        final String strView = String.format(mContext.getResources().getString(R.string.visit_num), houseShareDetail.getViewNum());
//        第几次拜访
        Spanned spanned = Html.fromHtml(strView);
        ((TextView)holder.getView(R.id.tv_num)).setText(spanned);

        // updateTime is shown exactly as it arrives, with no date formatting.
        holder.setText(R.id.tv_time, houseShareDetail.getUpdateTime());
        // The tags exclude each other, and the phone tag wins. For example, isCall 1 with isFavor
        // 2 shows only the phone tag. isCall 0 with isFavor 1 shows only the intention tag, and
        // everything else hides both.
        if (houseShareDetail.getIsCall() == 1) {
            holder.setVisible(R.id.tv_tag_phone, true);
            holder.setVisible(R.id.tv_tag_intention, false);
        } else if( houseShareDetail.getIsFavor()>0){
            holder.setVisible(R.id.tv_tag_phone,false);
            holder.setVisible(R.id.tv_tag_intention, true);
        } else {
            holder.setVisible(R.id.tv_tag_phone, false);
            holder.setVisible(R.id.tv_tag_intention, false);
        }
        // The stay text uses maxVisitTime, the longest single visit of this visitor.
        holder.setText(R.id.tv_interval_time, String.format(mContext.getResources().getString(R.string.visitor_interval_time), TimeUtils.getIntervalTime(houseShareDetail.getMaxVisitTime())));

    }

}
