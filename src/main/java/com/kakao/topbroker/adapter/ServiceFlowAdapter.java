/*
 * Renders a customer's service-flow timeline in a RecyclerView, picking one of three row layouts
 * from each node's nodeType: 2 shows a house listing card, 1 shows a viewing schedule with its
 * houses, and 3 shows a phone-inquiry row with a dial action. The constructor registers the three
 * delegates with the multi-type adapter, which asks each delegate's isForViewType to pick one for
 * a node and then calls its convert to bind it. The house card fills a sub-layout chosen by
 * houseType through the private setNewHouseData, setRentHouseData and setSecondHouseData helpers.
 * The schedule row formats its time with getWeekDay and getMinuteString. When a node's payload is
 * null, convert does nothing and the recycled row keeps whatever it showed before.
 */
package com.kakao.topbroker.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.support.utils.AbImageDisplay;
import com.common.support.utils.StdDateUtils;
import com.common.support.view.RoundImageView;
import com.google.android.flexbox.FlexboxLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.AskCustomerPhoneInfoBean;
import com.kakao.topbroker.bean.version6.GuideInfoBean;
import com.kakao.topbroker.bean.version6.ServiceFlowNodeBean;
import com.kakao.topbroker.control.kber.widget.VisitPlanHouseView;
import com.kakao.topbroker.vo.HouseData;
import com.kakao.topbroker.widget.TagTextView;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.ScreenUtil;

import java.text.ParseException;
import java.util.Calendar;

/**
 * 潜在客户-流程
 * */
public class ServiceFlowAdapter extends MultiItemTypeRecyclerAdapter<ServiceFlowNodeBean> {

    public ServiceFlowAdapter(Context context) {
        super(context);
        addItemViewDelegate(new ItemViewDelegate<ServiceFlowNodeBean>() {
            @Override
            public boolean isForViewType(ServiceFlowNodeBean item, int position) {
                // House-card rows bind serviceFlowNodeBean.userHouseInfo.
                return item.nodeType == 2;
            }

            @Override
            public void convert(ViewRecycleHolder holder, ServiceFlowNodeBean serviceFlowNodeBean, int position) {
                HouseData houseData = serviceFlowNodeBean.userHouseInfo;
                if (houseData != null) {
                    holder.setText(R.id.tv_building_name, houseData.houseName);
                    AbImageDisplay.display((RoundImageView)holder.getView(R.id.iv_building),houseData.logoPicUrl);
                    holder.setText(R.id.tvDate, "发送于 " + houseData.createTime);
                    TextView label = (TextView) holder.getView(R.id.tv_building_label);
                    label.setText(houseData.houseListIcon);
                    // Joins district and block with a dash only when both are present, e.g. "A"
                    // and "B" give "A-B", "" and "B" give "B", and "A" and "" give "A".
                    String address = String.valueOf(TextUtils.isEmpty(houseData.districtName) ?
                            "" : houseData.districtName);
                    address = address + ((TextUtils.isEmpty(houseData.blockName) || TextUtils.isEmpty(address)) ?
                            "" : "-");
                    address = address + (TextUtils.isEmpty(houseData.blockName) ?
                            "" : houseData.blockName);
                    holder.setText(R.id.tvAddress,address);
                    LinearLayout llInfo = (LinearLayout) holder.getView(R.id.ll_info);
                    // Rows are recycled, so the info layout inflated on an earlier bind must be
                    // removed, or a second block would be appended each time.
                    llInfo.removeAllViews();
                    // houseType 0 and 3 use the new-house layout, 2 and 4 the rent layout, and 1
                    // the second-hand layout; any other value leaves llInfo empty and the label
                    // background as it was.
                    if (houseData.houseType == 0 || 3 == (houseData.houseType)) {
                        // Inflating with llInfo as root attaches the layout and returns llInfo
                        // itself, so the helper's findViewById calls search inside it.
                        View v = LayoutInflater.from(mContext).inflate(R.layout.new_house_info, llInfo);
                        setNewHouseData(v,houseData);
                        if(3 == houseData.houseType){
                            // Type 3 replaces the district-block address set above with the city
                            // name.
                            holder.setText(R.id.tvAddress, houseData.city);
                        }
                        label.setBackgroundResource(R.drawable.new_house_tag);
                    } else if (2 == houseData.houseType || 4 == houseData.houseType) {
                        View v = LayoutInflater.from(mContext).inflate(R.layout.rent_house_info, llInfo);
                        setRentHouseData(v,houseData);
                        label.setBackgroundResource(R.drawable.rent_house_tag);
                    } else if (1 == houseData.houseType) {
                        View v = LayoutInflater.from(mContext).inflate(R.layout.second_house_info, llInfo);
                        setSecondHouseData(v,houseData);
                        label.setBackgroundResource(R.drawable.second_house_tag);
                    }
                }

            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_service_flow_house_source;
            }
        });
        addItemViewDelegate(new ItemViewDelegate<ServiceFlowNodeBean>() {
            @Override
            public boolean isForViewType(ServiceFlowNodeBean item, int position) {
                // Viewing-schedule rows bind serviceFlowNodeBean.guideInfo.
                return item.nodeType == 1;
            }

            @Override
            public void convert(ViewRecycleHolder holder, ServiceFlowNodeBean serviceFlowNodeBean, int position) {
                final GuideInfoBean item = serviceFlowNodeBean.guideInfo;
                if (item != null) {
                    holder.setText(R.id.tvDate, "带看安排 " + item.createTime);
                    try {
                        Calendar calendar = Calendar.getInstance();
                        // If guideTime cannot be parsed, the ParseException is only printed, and
                        // the day, week, time and month views keep their text from the previous
                        // bind.
                        calendar.setTime(StdDateUtils.getDate(item.guideTime));
                        // E.g. a Tuesday the 5th at 9:07 in March gives tvDay "5", tvWeek "星期二",
                        // tvMinute "09:07" and a tvMonth ending "3月"; the month gets 1 added
                        // because Calendar.MONTH counts from 0.
                        holder.setText(R.id.tvDay, "" + calendar.get(Calendar.DAY_OF_MONTH));
                        holder.setText(R.id.tvWeek, getWeekDay(calendar.get(Calendar.DAY_OF_WEEK)));
                        holder.setText(R.id.tvMinute, getMinuteString(calendar.get(Calendar.HOUR_OF_DAY))
                                + ":" + getMinuteString(calendar.get(Calendar.MINUTE)));
                        holder.setText(R.id.tvMonth, calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    LinearLayout llHouselist = (LinearLayout) holder.getView(R.id.llHouseList);
                    // Cleared first so that house views from a recycled binding do not pile up.
                    llHouselist.removeAllViews();
                    if (item.guideHouseInfos != null) {
                        for (int i = 0; i < item.guideHouseInfos.size(); i++) {
                            // Each house gets its own VisitPlanHouseView, with 16dp horizontal
                            // margins set below.
                            VisitPlanHouseView bar = new VisitPlanHouseView(context, item.guideHouseInfos.get(i));
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(ScreenUtil.dip2px(16),0,ScreenUtil.dip2px(16),0);
                            bar.setLayoutParams(layoutParams);
                            llHouselist.addView(bar);
                            // A 1px divider goes between houses but not after the last one, so 3
                            // houses give house, line, house, line, house.
                            if (i != item.guideHouseInfos.size() - 1) {
                                View line = new View(context);
                                line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                                line.setBackgroundColor(context.getResources().getColor(R.color.sys_line_split_1));
                                llHouselist.addView(line);
                            }
                        }
                    }
                }
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_service_flow_visit_plan;
            }
        });
        addItemViewDelegate(new ItemViewDelegate<ServiceFlowNodeBean>() {
            @Override
            public boolean isForViewType(ServiceFlowNodeBean item, int position) {
                // Phone-inquiry rows bind serviceFlowNodeBean.askCustomerPhoneInfo.
                return item.nodeType == 3;
            }

            @Override
            public void convert(ViewRecycleHolder holder, ServiceFlowNodeBean serviceFlowNodeBean, int position) {
                final AskCustomerPhoneInfoBean item = serviceFlowNodeBean.askCustomerPhoneInfo;
                if (item != null) {
                    holder.setText(R.id.tvDate, "询问电话 " + item.updateTime);
                    holder.setText(R.id.tvUserName, item.customerNickName);
                    holder.setText(R.id.tvPhoneNum, item.customerPhone);
                    // Tapping the call icon opens a dialog titled with the customer's number, so
                    // the call must be confirmed before anything happens.
                    holder.setOnClickListener(R.id.ivCall, new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            // Reports the click to the GrowingIO analytics SDK before handling it.
                            VdsAgent.onClick(this, v);
                            final MaterialDialog materialDialog = new MaterialDialog(mContext);
                            materialDialog.setTitle(item.customerPhone)
                                    .setPositiveButton(R.string.call, new View.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(View v) {
                                            VdsAgent.onClick(this, v);
                                            // ACTION_DIAL opens the dialer with the number filled
                                            // in but does not place the call, so no call
                                            // permission is needed.
                                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.customerPhone));
                                            mContext.startActivity(intent);
                                            // The dialog is dismissed after the dialer starts, and
                                            // also on cancel or on a tap outside it.
                                            materialDialog.dismiss();
                                        }
                                    }).setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    materialDialog.dismiss();
                                }
                            }).setCanceledOnTouchOutside(true).show();
                        }
                    });

                }
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_service_flow_phone;
            }
        });
    }

    /**
     * Fills the rent sub-layout, building the room text from counts, e.g. room 2 and hall 1 give
     * "2室1厅"; area and price come as ready-made labels.
     */
    private void setRentHouseData(View view,HouseData houseData){
        TextView tvRoomStyleName = (TextView) view.findViewById(R.id.tvRoomStyleName);
        TextView tvArea = (TextView) view.findViewById(R.id.tvArea);
        TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
        tvRoomStyleName.setText(houseData.room + "室" + houseData.hall + "厅");
        tvArea.setText(houseData.buildAreaLabel);
        tvPrice.setText(houseData.priceLabel);
    }

    /**
     * Same as the rent layout, plus the average-price label that only the second-hand layout has.
     */
    private void setSecondHouseData(View view,HouseData houseData){
        TextView tvRoomStyleName = (TextView) view.findViewById(R.id.tvRoomStyleName);
        TextView tvArea = (TextView) view.findViewById(R.id.tvArea);
        TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
        TextView tvSencondHousPrice = (TextView) view.findViewById(R.id.tvSencondHousPrice);
        tvRoomStyleName.setText(houseData.room + "室" + houseData.hall + "厅");
        tvArea.setText(houseData.buildAreaLabel);
        tvPrice.setText(houseData.priceLabel);
        tvSencondHousPrice.setText(houseData.avgPriceLabel);
    }

    /**
     * Fills the new-house sub-layout with the average price and one tag chip for each property
     * name.
     */
    private void setNewHouseData(View view, final HouseData houseData){
        TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
        FlexboxLayout flTagLayout = (FlexboxLayout) view.findViewById(R.id.flTagLayout);
        tvPrice.setText(houseData.avgPriceLabel);

        // INVISIBLE keeps the tag row's space in the layout, so the card height stays the same
        // whether or not tags exist.
        if(null == houseData.propertyNames || houseData.propertyNames.size() == 0){//属性列表为空即隐藏
            flTagLayout.setVisibility(View.INVISIBLE);
        }else{
            flTagLayout.setVisibility(View.VISIBLE);
            flTagLayout.removeAllViews();
            for(String tagString : houseData.propertyNames){
                TagTextView tv = new TagTextView(mContext);
                tv.setText(tagString);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
                tv.setPadding(ScreenUtil.dip2px(3),0,ScreenUtil.dip2px(3),0);
                // Each chip has a light blue fill, a 1dp corner radius and blue text, and 5dp of
                // right margin separates the chips.
                tv.solidColor(Color.parseColor("#E9F2F7")).radius(ScreenUtil.dip2px(1)).textColor(Color.parseColor("#0091E8")).update();
                FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0,0,ScreenUtil.dip2px(5),0);
                tv.setLayoutParams(layoutParams);
                flTagLayout.addView(tv);
            }
        }
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so it maps onto index 0 to 6,
     * e.g. 1 gives "星期天" and 7 gives "星期六"; any value outside 1 to 7 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getWeekDay(final int dayInWeek) {
        String[] weekdays = new String[]{"星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        return weekdays[dayInWeek - 1];
    }

    /**
     * Zero-pads values below 10 to two digits, e.g. 7 gives "07" and 23 gives "23"; it is used for
     * hours as well as minutes.
     */
    private String getMinuteString(int minute) {
        if (minute < 10) {
            return "0" + minute;
        } else {
            return String.valueOf(minute);
        }
    }
}
