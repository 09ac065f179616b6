/*
 * Binds each collected building into a row showing its name, commission or a prompt to bind a
 * shop, property tag, real-time state, first activity, average price and a price trend chart. The
 * adapter is also the click listener for several views in the row. convert stores the row position
 * as each view's tag, and onClick reads that tag back to find the item in getDatas(). A click on
 * the recommend view opens Recommend2CustomersActivity; any other tagged view opens
 * BuildingDetailActivity. Both launches cast mContext to Activity, so the adapter must be built
 * with an Activity context.
 */
package com.kakao.topbroker.control.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BuildingDetailBean;
import com.kakao.topbroker.bean.get.builds.MyBuildingDetailDTO;
import com.kakao.topbroker.control.main.activity.BuildingDetailActivity;
import com.kakao.topbroker.control.recommend.activity.Recommend2CustomersActivity;
import com.kakao.topbroker.support.utils.AbCommissionUtils;
import com.kakao.topbroker.widget.TrendView;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

/**
 * 类描述：楼盘收藏
 */
@Deprecated
public class MyCollectBuildAdapter extends CommonRecyclerviewAdapter<MyBuildingDetailDTO> implements View
        .OnClickListener{


    public MyCollectBuildAdapter(Context context) {
        // Every row is inflated from the same layout, so all the views fetched in convert exist in
        // every row.
        super(context, R.layout.item_mybuild_collection);
    }

    @Override
    protected void convert(ViewRecycleHolder holder, MyBuildingDetailDTO mCollectionDO, int
            position) {
        // Views are looked up again on each bind because rows are recycled and every field is
        // rewritten for the new item.
        TextView mTextView_building = ((TextView) holder.getView(R.id.my_building_name));
        TextView mTextView_commison = ((TextView) holder.getView(R.id.my_commission_value));
        TextView mTextView_state = ((TextView) holder.getView(R.id.my_building_state));
        TextView mTextView_price = ((TextView) holder.getView(R.id.my_price));
        TextView mTextView_content = ((TextView) holder.getView(R.id.my_building_content));
        TextView mTextView_tag = ((TextView) holder.getView(R.id.my_building_tag));
        TrendView trendView = ((TrendView) holder.getView(R.id.my_building_view));
        HorizontalScrollView horizontalScrollView=(HorizontalScrollView)holder.getView(R.id.horizontalScrollView);

        TextView mTextView_recommed = ((TextView) holder.getView(R.id.recommend_customer));
        RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.my_building_view_re);

        TextView mTextView_trend=(TextView)holder.getView(R.id.my_trend);
        TextView priceTipTv=(TextView)holder.getView(R.id.priceTipTv);
        View line1= holder.getView(R.id.line1);

        mTextView_building.setText(mCollectionDO.getBuildingName());

        // The commission is shown only when a broker ID exists and the user's outlet name is not
        // "0"; otherwise the prompt string takes its place.
        if (AbStringUtils.isNull(AbUserCenter.getBrokerID()) || "0".equals(AbUserCenter
                .getUser().getOutletName())) {
            mTextView_commison.setText(R.string.tb_please_bind_shop);
        } else {
            mTextView_commison.setText(mCollectionDO.getCommission());
        }

        //楼盘标签
        if (AbStringUtils.isNull(mCollectionDO.getPropertyName())) {
            // The tag view is hidden when AbStringUtils.isNull reports no property name, and shown
            // with that name otherwise.
            mTextView_tag.setVisibility(View.GONE);
            mTextView_tag.setText(mCollectionDO.getPropertyName());
        }
        else{
            mTextView_tag.setVisibility(View.VISIBLE);
            mTextView_tag.setText(mCollectionDO.getPropertyName());
        }

        // 状态
        if (mCollectionDO.isIsRealTime()) {
            // isIsRealTime alone picks which of the two state strings is shown.
            mTextView_state.setText(BaseLibConfig.getContext().getString(R.string
                    .tb_real_time));
        } else {
            mTextView_state.setText(BaseLibConfig.getContext().getString(R.string
                    .building_no_time));
        }
        // 活动信息
        if (!AbPreconditions.checkNotEmptyList(mCollectionDO.getBuildingActivities())) {
            // Only the first activity in the list is displayed; when checkNotEmptyList fails, the
            // no_activity string is shown instead.
            mTextView_content.setText(BaseLibConfig.getContext().getString(R.string
                    .no_activity));
        } else {
            mTextView_content.setText(mCollectionDO.getBuildingActivities().get(0));


        }

        // The scroll view, price, price tip, trend label and divider are shown or hidden together,
        // depending on whether there are business reports.
        if (AbPreconditions.checkNotEmptyList(mCollectionDO.getBusinessReports())) {
            // 折线图
            horizontalScrollView.setVisibility(View.VISIBLE);
            mTextView_price.setVisibility(View.VISIBLE);
            priceTipTv.setVisibility(View.VISIBLE);
            mTextView_trend.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);


            // The chart is given a minimum width of at least 1080: a UI_WIDTH of 1440 gives 1440,
            // and 720 gives 1080. On narrow screens the chart is then wider than the row and
            // scrolls inside the HorizontalScrollView.
            if(BaseLibConfig.UI_WIDTH>=1080){
                trendView.setMinimumWidth(BaseLibConfig.UI_WIDTH);
            }else{
                trendView.setMinimumWidth(1080);
            }

            trendView.setData(mCollectionDO.getBusinessReports());
        } else {
            mTextView_price.setVisibility(View.GONE);
            horizontalScrollView.setVisibility(View.GONE);
            priceTipTv.setVisibility(View.GONE);
            mTextView_trend.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }

        // The recommend view appears only for items flagged as recommended.
        if (mCollectionDO.isRecomded()) {
            mTextView_recommed.setVisibility(View.VISIBLE);
        } else {
            mTextView_recommed.setVisibility(View.GONE);
        }

        // The price text is set even when the price view was hidden above. A positive value is
        // formatted with its unit, and zero or below shows the on-sale string.
        if(mCollectionDO.getAvgPriceValue()>0){
            mTextView_price.setText(AbCommissionUtils.getAvgPrice(mCollectionDO.getAvgPriceValue
                    (), mCollectionDO.getAvgPriceUnit()));
        }
        else{
            mTextView_price.setText(BaseLibConfig.getString(R.string.tb_on_sale));
        }

        // Each tag holds the adapter position of this bind, and onClick uses it as the index into
        // getDatas(). Every view given this listener must also get a tag here.
        mTextView_recommed.setTag(position);
        relativeLayout.setTag(position);
        mTextView_building.setTag(position);
        mTextView_commison.setTag(position);
        mTextView_tag.setTag(position);
        mTextView_state.setTag(position);

        // Every view shares this adapter as its listener, and onClick tells them apart by view id.
        mTextView_recommed.setOnClickListener(this);
        relativeLayout.setOnClickListener(this);
        mTextView_building.setOnClickListener(this);
        mTextView_commison.setOnClickListener(this);
        mTextView_building.setOnClickListener(this);
        mTextView_commison.setOnClickListener(this);
        mTextView_tag.setOnClickListener(this);
        mTextView_state.setOnClickListener(this);


    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The analytics hook runs before any navigation.
        VdsAgent.onClick(this, v);

        // The tag gives the position recorded at the last bind, so the data list must not change
        // without the rows being rebound.
        int mPosition = AbStringUtils.toInt(v.getTag());
        MyBuildingDetailDTO mCollectionDO = getDatas().get(mPosition);

        // Any clicked view other than the recommend view opens building detail.
        if(v.getId()!=R.id.recommend_customer) {
            // Only the fields copied below are carried into the detail screen's bean.
            BuildingDetailBean buildingDetailDo=new BuildingDetailBean();
            buildingDetailDo.setBuildingName(mCollectionDO.getBuildingName());
            buildingDetailDo.setCommission(mCollectionDO.getCommission());
            buildingDetailDo.setBuildingId(mCollectionDO.getBuildingId());
            buildingDetailDo.setAvgPrice(mCollectionDO.getAvgPrice());
            buildingDetailDo.setDisplayScore(mCollectionDO.getDisplayScore());
            buildingDetailDo.setPropertyName(mCollectionDO.getPropertyName());
            buildingDetailDo.setLogoPicUrl(mCollectionDO.getLogoPicUrl());
            BuildingDetailActivity.start((Activity)mContext, buildingDetailDo);

            // Returning here keeps a detail click from also opening the recommend screen.
            return;
        }
        // Only the building id and name are passed to the recommend screen.
        Recommend2CustomersActivity.start((Activity)mContext,mCollectionDO.getBuildingId(),mCollectionDO.getBuildingName());
    }
}
