/*
 * Lists the houses one visitor looked at, one row each. A row shows the tagged house name, the
 * visit count with the total stay, and a collapsible nested list of that house's visit details.
 * Every row shares the three click listener fields. So each bind stores the row's
 * HouseShareVisiteBuildingList as the tag of the clickable view, and the listener reads it back.
 * The expanded state is the item's localOpen flag. moreClickListener flips it and rebinds the row,
 * and convert then gives the nested adapter either the real details or an empty list.
 */
package com.kakao.topbroker.control.microstore.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.utils.SpanUtils;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.app.HouseShareVisitDetail;
import com.kakao.topbroker.bean.app.HouseShareVisiteBuildingList;
import com.kakao.topbroker.control.microstore.MicroStoreHouseType;
import com.kakao.topbroker.control.microstore.activity.MyMicroStoreHouseActivity;
import com.kakao.topbroker.control.microstore.utils.TimeUtils;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 访客记录adapter
 */

public class VisitorVisitRecordAdapter extends MultiItemTypeRecyclerAdapter<HouseShareVisiteBuildingList> {

    public VisitorVisitRecordAdapter(Context context) {
        super(context);
        addItemViewDelegate(new ItemViewDelegate<HouseShareVisiteBuildingList>() {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_visitor_visit_detail;
            }

            @Override
            public boolean isForViewType(HouseShareVisiteBuildingList item, int position) {
                return true;
            }

            @Override
            public void convert(ViewRecycleHolder holder, HouseShareVisiteBuildingList houseShareVisiteBuildingList, int position) {
                ((TextView) holder.getView(R.id.tv_name)).setText(MicroStoreHouseType.getTagString(mContext,houseShareVisiteBuildingList.getShareTypeDTO(), houseShareVisiteBuildingList.getHouseName()));
                ((TextView) holder.getView(R.id.tv_visit_number_time))
                        .setText(new SpanUtils().append("访问 ").append(houseShareVisiteBuildingList.getMaxVisitCount() + "").setForegroundColor(context.getResources().getColor(R.color.orange)).append(" 次，共停留 ")
                                .append(TimeUtils.secondToTime(houseShareVisiteBuildingList.getMaxVisitTime())).setForegroundColor(context.getResources().getColor(R.color.color_74c348)).create());
                // The share-same-house button shows only for house types that
                // MicroStoreHouseType.isHouse accepts.
                holder.setVisible(R.id.tv_share_the_same_house, MicroStoreHouseType.isHouse(houseShareVisiteBuildingList.getHouseType()));
                // The listener is shared by all rows, so the item it acts on travels in the view
                // tag set on the next line.
                holder.setOnClickListener(R.id.tv_share_the_same_house, shareClickListener);
                holder.getView(R.id.tv_share_the_same_house).setTag(houseShareVisiteBuildingList);
                holder.setOnClickListener(R.id.rl_head, itemClickListener);
                holder.getView(R.id.rl_head).setTag(houseShareVisiteBuildingList);
                holder.setOnClickListener(R.id.rl_more, moreClickListener);
                holder.getView(R.id.rl_more).setTag(houseShareVisiteBuildingList);
                RecyclerView xRecyclerView = holder.getView(R.id.xRecyclerView);
                // Nested scrolling is off so that the inner list moves with the outer list.
                xRecyclerView.setNestedScrollingEnabled(false);
                WechatVisitorRecordItemAdapter adater;

                // A recycled row reuses its existing inner adapter. Only a new adapter gets a
                // LinearLayoutManager, set once when it is created.
                if (xRecyclerView.getAdapter() != null && xRecyclerView.getAdapter() instanceof WechatVisitorRecordItemAdapter) {
                    adater = (WechatVisitorRecordItemAdapter) xRecyclerView.getAdapter();
                } else {
                    adater = new WechatVisitorRecordItemAdapter(mContext);
                    xRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                    xRecyclerView.setAdapter(adater);
                }
                List<HouseShareVisitDetail> dataList = houseShareVisiteBuildingList.getHouseShareVisitDetailDTOS();
                // If there are details, the more bar shows and localOpen decides the label, the
                // arrow and what the inner list gets. With a null or empty list, the bar is hidden
                // and that same list is passed on.
                if (dataList != null && dataList.size() > 0) {
                    holder.setVisible(R.id.rl_more, true);
                    if (houseShareVisiteBuildingList.isLocalOpen()) {
                        holder.setText(R.id.tv_more_list, "收起");
                        holder.setImageResource(R.id.img_more_list, R.drawable.screen_up);
                    } else {
                        holder.setText(R.id.tv_more_list, "展开来访记录");
                        holder.setImageResource(R.id.img_more_list, R.drawable.bg_shape_arrow_down);
                        // Collapsing passes a new empty list rather than clearing the model's
                        // list, so expanding again shows every entry.
                        dataList = new ArrayList<>();
                    }
                } else {
                    holder.setVisible(R.id.rl_more, false);
                }
                // The inner contents are always replaced, so a recycled row never shows another
                // house's visits.
                adater.replaceAll(dataList);
            }
        });

    }


    /**
     * Opens MyMicroStoreHouseActivity for the tagged item's house type. mContext is cast to
     * Activity, so the adapter must be built with an Activity or this throws ClassCastException.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (v.getTag() != null && v.getTag() instanceof HouseShareVisiteBuildingList) {
                HouseShareVisiteBuildingList dto = (HouseShareVisiteBuildingList) v.getTag();
                MyMicroStoreHouseActivity.launch((Activity) mContext, dto.getHouseType());
            }
        }
    };

    /**
     * Opens the item's URL in ActivityWebView with an empty title. TextUtils.isEmpty also covers a
     * null URL, so nothing happens without one.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (v.getTag() != null && v.getTag() instanceof HouseShareVisiteBuildingList) {
                HouseShareVisiteBuildingList dto = (HouseShareVisiteBuildingList) v.getTag();
                if (!TextUtils.isEmpty(dto.getUrl())) {
                    ActivityWebView.start(mContext, dto.getUrl(), "");
                }
            }

        }
    };


    /**
     * Toggles localOpen only while the item is still in the adapter's data, for example after the
     * list was replaced. notifyItemChanged rebinds just that row, and convert reads the new flag.
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (v.getTag() != null && v.getTag() instanceof HouseShareVisiteBuildingList) {
                HouseShareVisiteBuildingList dto = (HouseShareVisiteBuildingList) v.getTag();
                int index = getDatas().indexOf(dto);
                if (index >= 0) {
                    dto.setLocalOpen(!dto.isLocalOpen());
                    notifyItemChanged(getDatas().indexOf(dto));
                }
            }

        }
    };
}
