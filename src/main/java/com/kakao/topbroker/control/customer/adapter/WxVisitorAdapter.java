/*
 * Shows WeChat visitor records as rows with a head image, nickname, update time, at most one
 * status tag, the visited house name, and two HTML-formatted summary lines. The summary lines are
 * built from string resources, one for total visit time and one for total view count.
 */
package com.kakao.topbroker.control.customer.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.support.utils.AbImageDisplay;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.orderdetail.WeixinCustomerDetailDTOListBean;
import com.kakao.topbroker.control.microstore.utils.TimeUtils;
import com.dorvono.dorvono.utils.AbDateUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class WxVisitorAdapter extends CommonRecyclerviewAdapter<WeixinCustomerDetailDTOListBean> {

    public WxVisitorAdapter(Context context) {
        super(context, R.layout.item_wx_visitor);
    }

    @Override
    protected void convert(ViewRecycleHolder holder, WeixinCustomerDetailDTOListBean item, int position) {
        // 头像
        AbImageDisplay.displayImage(item.getHeadImgUrl(), (ImageView) holder.getView(R.id.img_head));
        holder.setText(R.id.tv_name, item.getNickName());
        holder.setText(R.id.tv_time, AbDateUtil.getStringByFormat(item.getUpdateTime(), "MM/dd HH:mm:ss"));
        // The phone tag takes priority: a visitor with isCall 1 and isFavor 2 shows only the phone
        // tag. Every branch sets both tags so a recycled row keeps no old tag.
        if (item.getIsCall() == 1) {
            holder.setVisible(R.id.tv_tag_phone, true);
            holder.setVisible(R.id.tv_tag_intention, false);
        } else if (item.getIsFavor() > 0){
            holder.setVisible(R.id.tv_tag_intention, true);
            holder.setVisible(R.id.tv_tag_phone, false);
        }else{
            holder.setVisible(R.id.tv_tag_intention, false);
            holder.setVisible(R.id.tv_tag_phone, false);
        }

        holder.setText(R.id.txt_visit_building, item.getHouseName());
        // getIntervalTime turns maxVisitTime into display text, which fills the placeholder in
        // all_visit_time_title; Html.fromHtml then renders any markup in that resource.
        String maxVisitTime = TimeUtils.getIntervalTime(item.getMaxVisitTime());
        String visitContent = mContext.getResources().getString(R.string.all_visit_time_title);
        String contentStr = String.format(visitContent, maxVisitTime);
        TextView tvTimeContent = (TextView)holder.getView(R.id.tv_time_content);
        tvTimeContent.setText(Html.fromHtml(contentStr));


        if (item.getSumViewNum()!= 0){
            // maxVisitTime is reused here to hold the view count as text, so 15 becomes "15" and
            // is put into all_visit_num_title.
            maxVisitTime = item.getSumViewNum()+"";
        }else{
            maxVisitTime = "0";
        }
        String visitNumContent = mContext.getResources().getString(R.string.all_visit_num_title);
        contentStr = String.format(visitNumContent, maxVisitTime);
        // tvTimeContent now points at the count view, so the time line set above is left as it is.
        tvTimeContent = (TextView)holder.getView(R.id.tv_all_num_content);
        tvTimeContent.setText(Html.fromHtml(contentStr));
    }
}
