/*
 * Renders the visit details of one visitor using two view types, chosen by the parent detail id:
 * top-level visits (id <= 0) and child visits (id > 0). The two isForViewType tests are
 * complementary, so each item matches exactly one delegate. Both rows show the time, the stay time
 * and, when positive, the read percentage. Top-level rows also mark visits from today, and child
 * rows show the name of the resource viewed. One shared click listener reads the detail from the
 * row's tag and opens either the share link in a web view or the visit path screen.
 */
package com.kakao.topbroker.control.microstore.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.app.HouseShareVisitDetail;
import com.kakao.topbroker.control.microstore.MicroStoreHouseType;
import com.kakao.topbroker.control.microstore.activity.VisitorVisitPathActivity;
import com.kakao.topbroker.control.microstore.utils.TimeUtils;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbDateUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

/** 
 * 详情里的item
 */
public class WechatVisitorRecordItemAdapter extends MultiItemTypeRecyclerAdapter<HouseShareVisitDetail>{

    /**
     * WechatVisitorRecordAdapter uses this value to cap a collapsed card at 4 details and to
     * decide whether to offer the expand toggle.
     */
    public static final int MAX_NUM = 4;

    public WechatVisitorRecordItemAdapter(Context context) {
        super(context);

        addItemViewDelegate(new ItemViewDelegate<HouseShareVisitDetail>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_sub_wechat_visite_detail;
            }

            @Override
            public boolean isForViewType(HouseShareVisitDetail visitDetail, int position) {
                // This must stay the exact complement of the second delegate's test, or an item
                // would match no type or two types.
                return visitDetail.getParentHouseShareVisitDetailId() <= 0;
            }

            @Override
            public void convert(ViewRecycleHolder holder, HouseShareVisitDetail visitDetail, int position) {
                // position is the adapter position, so only the first row of the whole list has no
                // top divider.
                holder.setVisible(R.id.line, position != 0);
                holder.setText(R.id.tv_time, AbDateUtil.getStringByFormat(visitDetail.getCreateTime(), "MM/dd HH:mm:ss"));
                StringBuilder stringBuilder = new StringBuilder();
                // The stay text fills a string resource with the secondToTime output. A read
                // length such as 60 adds a space and a second resource filled with "60%", while 0
                // or less adds nothing.
                stringBuilder.append(String.format(BaseLibConfig.getString(R.string.txt_share_stop_time), TimeUtils.secondToTime(visitDetail.getVisitTime())));
                if (visitDetail.getReadLength() > 0){
                    stringBuilder.append(" ");
                    stringBuilder.append(String.format(BaseLibConfig.getString(R.string.txt_share_stop_length), visitDetail.getReadLength() + "%"));
                }
                holder.setText(R.id.tv_stop_time, stringBuilder.toString());

                // A visit from today shows the new flag and red stay text, and any other visit
                // hides the flag and uses grey. Both branches are set so that a recycled row does
                // not keep the other state.
                if (visitDetail.isIsTodayVisitor()){
                    holder.setVisible(R.id.tv_new_flag, true);
                    holder.setTextColor(R.id.tv_stop_time, context.getResources().getColor(R.color.color_red_f54c48));
                }else {
                    holder.setVisible(R.id.tv_new_flag, false);
                    holder.setTextColor(R.id.tv_stop_time, context.getResources().getColor(R.color.sys_grey));
                }

                holder.setOnClickListener(R.id.rl_layout_item, itemClickListener);
                holder.getView(R.id.rl_layout_item).setTag(visitDetail);
            }
        });

        addItemViewDelegate(new ItemViewDelegate<HouseShareVisitDetail>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_sub_wechat_visite_detail_2;
            }

            @Override
            public boolean isForViewType(HouseShareVisitDetail visitDetail, int position) {
                return visitDetail.getParentHouseShareVisitDetailId() > 0;
            }

            @Override
            public void convert(ViewRecycleHolder holder, HouseShareVisitDetail visitDetail, int position) {
                // Child rows put " 浏览" after the same month/day time format.
                holder.setText(R.id.tv_time, AbDateUtil.getStringByFormat(visitDetail.getCreateTime(), "MM/dd HH:mm:ss") + " 浏览");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(String.format(BaseLibConfig.getString(R.string.txt_share_stop_time), TimeUtils.secondToTime(visitDetail.getVisitTime())));
                if (visitDetail.getReadLength() > 0){
                    stringBuilder.append(" ");
                    stringBuilder.append(String.format(BaseLibConfig.getString(R.string.txt_share_stop_length), visitDetail.getReadLength() + "%"));
                }
                holder.setText(R.id.tv_stop_time, stringBuilder.toString());
                //房源名字
                TextView textView = holder.getView(R.id.tv_name);
                // Without a share DTO the name is cleared, so a recycled row does not show the
                // previous resource's name.
                if (visitDetail.getShareVisitDTO() != null){
                    textView.setText(MicroStoreHouseType.getTagString(mContext, visitDetail.getShareVisitDTO().getShareTypeDTO(), visitDetail.getShareVisitDTO().getResourceName()));
                }else {
                    textView.setText("");
                }
                // As in the first delegate, the tag is updated on every bind so that the shared
                // listener acts on this row's detail.
                holder.setOnClickListener(R.id.rl_layout_item, itemClickListener);
                holder.getView(R.id.rl_layout_item).setTag(visitDetail);
            }
        });

    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if (view.getTag() != null && view.getTag() instanceof HouseShareVisitDetail){
                HouseShareVisitDetail visitDetail = (HouseShareVisitDetail) view.getTag();
                //子item 打开分享链接，否则查看访问路径
                if (visitDetail.getParentHouseShareVisitDetailId() > 0 && visitDetail.getShareVisitDTO() != null){
                    ActivityWebView.start(mContext, visitDetail.getShareVisitDTO().getUrl(), "");
                }else {
                    // mContext is cast to Activity here, so the adapter must be built with an
                    // Activity context.
                    VisitorVisitPathActivity.launch((Activity) mContext, visitDetail.getHouseShareVisitDetailId());
                }

            }
        }
    };
}
