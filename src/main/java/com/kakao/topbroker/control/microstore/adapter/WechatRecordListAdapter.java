/*
 * Binds each share record to one row: an unread-view badge, a title (tagged by share type when a
 * type DTO exists), share time, view and visitor counts, an optional high-interest tip, and an
 * optional nested list of visitors drawn by WechatRecordListItemAdapter. The showChildList flag is
 * fixed at construction and decides whether the nested list can appear at all. The nested adapter
 * is created the first time a row view is bound and reused when that view is recycled. Each visual
 * state is set explicitly in every branch, because row views are reused between records.
 */
package com.kakao.topbroker.control.microstore.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.HouseShareVisitorList;
import com.kakao.topbroker.bean.app.WechatShareRecordBean;
import com.kakao.topbroker.control.microstore.MicroStoreHouseType;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class WechatRecordListAdapter extends CommonRecyclerviewAdapter<WechatShareRecordBean>{

    /**
     * With the one-argument constructor this stays false, and convert then hides the nested
     * visitor list and its divider on every row.
     */
    private boolean showChildList = false;

    public WechatRecordListAdapter(Context context) {
        super(context, R.layout.item_wechat_record_list);
    }

    public WechatRecordListAdapter(Context context, boolean showChildList) {
        super(context, R.layout.item_wechat_record_list);
        this.showChildList = showChildList;
    }

    @Override
    protected void convert(ViewRecycleHolder holder, WechatShareRecordBean wechatShareRecordBean, int position) {
        TextView tvTips = holder.getView(R.id.tv_tips);
        TextView tvRed = holder.getView(R.id.tv_red);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvNum = holder.getView(R.id.tv_num);
        TextView tvVisitorNum = holder.getView(R.id.tv_visitor_num);
        RecyclerView recycleViewVisitor = holder.getView(R.id.recycle_view_visitor);
        View line = holder.getView(R.id.line);

        // The badge is capped at three characters: a count of 0 hides it, 5 shows "5", and 150
        // shows "99+".
        if (wechatShareRecordBean.getNewViewNum() > 0){
            tvRed.setVisibility(View.VISIBLE);
            tvRed.setText(wechatShareRecordBean.getNewViewNum() > 99 ? "99+" : wechatShareRecordBean.getNewViewNum() + "");
        }else {
            tvRed.setVisibility(View.GONE);
        }

        // Without a type DTO the plain house name is shown, so the title never depends on
        // MicroStoreHouseType for such records.
        if (wechatShareRecordBean.getShareTypeDTO() != null){
            tvName.setText(MicroStoreHouseType.getTagString(mContext, wechatShareRecordBean.getShareTypeDTO(), wechatShareRecordBean.getHouseName()));
        }else {
            tvName.setText(wechatShareRecordBean.getHouseName());
        }
        tvTime.setText("分享于" + wechatShareRecordBean.getCreateTime());
        tvNum.setText("访问 " + wechatShareRecordBean.getTotalViewNum() + " 次");
        tvVisitorNum.setText(wechatShareRecordBean.getVisitorCount() + "人访问");
        //有高意向客户，快去联系吧！
        if (HouseShareVisitorList.hasHighTendency(wechatShareRecordBean.getHouseShareVisiterListDTO())){
            // The tip appears only when some visitor has high tendency and the share is a house or
            // an article, each with its own text and colours; any other share type hides it, as
            // does having no high-tendency visitor.
            if (MicroStoreHouseType.isHouse(wechatShareRecordBean.getShareType())){
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText("有高意向客户，快去联系吧 !");
                tvTips.setBackgroundResource(R.drawable.bg_shape_solid_fff2e8_stroke_80ff801a);
                tvTips.setTextColor(mContext.getResources().getColor(R.color.color_ff801a));
            }else if (MicroStoreHouseType.isArticle(wechatShareRecordBean.getShareType())){
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText("有兴趣度高的客户，快去联系吧 !");
                tvTips.setBackgroundResource(R.drawable.bg_shape_solid_f1f9ec_stroke_8074c348);
                tvTips.setTextColor(mContext.getResources().getColor(R.color.color_74c348));
            }else {
                tvTips.setVisibility(View.GONE);
            }
        }else {
            tvTips.setVisibility(View.GONE);
        }

        // Each path below sets the visibility of both the nested list and the divider line, so a
        // recycled row never keeps the previous record's state.
        if (showChildList){
            WechatRecordListItemAdapter visitorAdapter;
            // A view that was bound before already carries this adapter, so it is reused instead
            // of being created and bound again on every convert call.
            if (recycleViewVisitor.getAdapter() != null && recycleViewVisitor.getAdapter() instanceof WechatRecordListItemAdapter){
                visitorAdapter = (WechatRecordListItemAdapter) recycleViewVisitor.getAdapter();
            }else {
                visitorAdapter = new WechatRecordListItemAdapter(mContext);
                // RecyclerBuild gives the nested list a linear layout and attaches the new
                // adapter, so this setup runs only once per row view.
                new RecyclerBuild(recycleViewVisitor).setLinearLayoutNoScroll().bindAdapter(visitorAdapter, true);
            }

            // With a null or empty visitor list, replaceAll is skipped and the list is hidden. A
            // reused adapter may still hold the previous record's visitors, but they are not
            // visible.
            if (wechatShareRecordBean.getHouseShareVisiterListDTO() != null && wechatShareRecordBean.getHouseShareVisiterListDTO().size() > 0){
                visitorAdapter.replaceAll(wechatShareRecordBean.getHouseShareVisiterListDTO());
                recycleViewVisitor.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            }else {
                recycleViewVisitor.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
        }else {
            recycleViewVisitor.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }
}
