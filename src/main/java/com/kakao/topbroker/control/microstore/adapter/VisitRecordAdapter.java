/*
 * Binds one row per shared house visit record, and the class is marked deprecated. Each row shows
 * the house name, the intention tag, the total stay and the visit count, plus a collapsible nested
 * list of single visits. Every bind builds a fresh VisitTimeAdapter for the inner RecyclerView and
 * fills it with the record's detail list. The expanded state lives on the CustomerHouseShare
 * itself, so tapping the header flips isOpen and rebinds all rows, and each rebind reads the flag
 * again.
 */
package com.kakao.topbroker.control.microstore.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.CustomerHouseShare;
import com.kakao.topbroker.control.microstore.utils.TimeUtils;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

/**
 * 访客记录adapter
 */
@Deprecated
public class VisitRecordAdapter extends CommonRecyclerviewAdapter<CustomerHouseShare> {
    public VisitRecordAdapter(Context context) {
        super(context, R.layout.item_visit_record);
    }

    @Override
    protected void convert(ViewRecycleHolder holder, final CustomerHouseShare customerHouseShare, int position) {
        holder.setText(R.id.tv_building_name, customerHouseShare.getHouseName());
        // The intention tag needs isFavor greater than 0, so a value of 1 shows it. VisitorAdapter
        // uses greater than 0 as well.
        if (customerHouseShare.getIsFavor() > 0) {
            holder.getView(R.id.tv_tag_intention).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_tag_intention).setVisibility(View.GONE);
        }
        // The resource string is rendered as HTML, so it may carry markup. The interval comes from
        // maxVisitTime through TimeUtils.getIntervalTime.
        String strTotal = String.format(mContext.getResources().getString(R.string.all_visit_time_title),
                TimeUtils.getIntervalTime(customerHouseShare.getMaxVisitTime()));
        ((TextView) holder.getView(R.id.tv_time_content)).setText(Html.fromHtml(strTotal));
        // The count is the size of the detail list, for example "3" for three details, and "0"
        // when the list is null.
        String strNum = String.format(mContext.getResources().getString(R.string.all_visit_num_title),
                customerHouseShare.getHouseShareVisitDetailDTOList() != null ? customerHouseShare.getHouseShareVisitDetailDTOList().size() + "" : "0");
        ((TextView) holder.getView(R.id.tv_all_num_content)).setText(Html.fromHtml(strNum));
        holder.getView(R.id.tv_building_name).setOnClickListener(new View.OnClickListener(){

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getAdapterListener();
            }
        });
        final ImageView imgArrow = (ImageView) holder.getView(R.id.img_arrow);
        final RecyclerView recyclerViewTime = (RecyclerView) holder.getView(R.id.recycler_record_time);
        View line = holder.getView(R.id.line);
        // A new inner adapter is made on every bind, so a recycled row never keeps visits from the
        // record it showed before.
        CommonRecyclerviewAdapter<CustomerHouseShare.HouseShareVisitDetail> adapter =
                new VisitTimeAdapter(mContext);
        new RecyclerBuild(recyclerViewTime).setLinerLayout(true).bindAdapter(adapter, true);
        // When open, the arrow points up and the list and divider show. When closed, the list is
        // GONE, but the divider is only INVISIBLE and keeps its space.
        if (customerHouseShare.isOpen()) {
            imgArrow.setImageResource(R.drawable.ico_visit_up);
            recyclerViewTime.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            imgArrow.setImageResource(R.drawable.ico_visit_down);
            recyclerViewTime.setVisibility(View.GONE);
            line.setVisibility(View.INVISIBLE);
        }
        // The inner list is filled whether or not it is shown.
        adapter.replaceAll(customerHouseShare.getHouseShareVisitDetailDTOList());
        holder.getView(R.id.rl_head).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The toggle is stored on the model before rebinding, because state kept only in
                // the holder would be lost when views are recycled.
                customerHouseShare.setOpen(!customerHouseShare.isOpen());
                VisitRecordAdapter.this.notifyDataSetChanged();
            }
        });
    }
}
