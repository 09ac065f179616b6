/*
 * Binds a list of SecondHouseListVO in which each item is either a second-hand house row or a
 * horizontal strip of new-building recommendations. The first delegate claims items whose
 * getSecondHouseVO() is non-null and fills the item_house layout. The second delegate claims items
 * with a non-empty getBuildingBasicDTOList() and builds a nested adapter for them. House row taps
 * go to the adapter listener by view id, while taps inside a recommendation strip are handled here
 * and open BuildingDetailActivity.
 */
package com.kakao.second.house.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.support.utils.AbTypeUtils;
import com.kakao.club.util.PublicUtils;
import com.kakao.second.bean.SecondHouseListVO;
import com.kakao.second.bean.SecondHouseVO;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.kakao.topbroker.bean.get.BuildingBasicDTO;
import com.kakao.topbroker.control.main.activity.BuildingDetailActivity;
import com.kakao.topbroker.support.utils.AbCommissionUtils;
import com.telsarel.broker.R;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

public class HouseListAdapter extends MultiItemTypeRecyclerAdapter<SecondHouseListVO>{

    /**
     * type is used only to choose the price unit and is captured by the house row delegate; the
     * adapter keeps no field for it.
     */
    public HouseListAdapter(Context context,int type) {
        super(context);



        addItemViewDelegate(new ItemViewDelegate<SecondHouseListVO>() {

            @Override
            public boolean isForViewType(SecondHouseListVO secondHouseListVO, int position) {
                return AbPreconditions.checkNotNullRetureBoolean(secondHouseListVO.getSecondHouseVO());
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_house;
            }

            @Override
            public void convert(final ViewRecycleHolder holder, SecondHouseListVO bean, int position) {
                SecondHouseVO secondHouseVO = bean.getSecondHouseVO();
                {

                    // The title line is the village name, the decoration label looked up with the
                    // code 15, then the room, hall, toilet, kitchen and balcony names joined with
                    // no separators.
                    holder.setText(R.id.tv_building_name, secondHouseVO.getVillageName()
                            + " " + AbTypeUtils.newInstance().getValue(secondHouseVO.getDecoration(), 15) + " "
                            + secondHouseVO.getRoomIdName() + secondHouseVO.getHallName() + secondHouseVO.getToiletName() + secondHouseVO.getKitchenName() + secondHouseVO.getBalconyName());
                    holder.setText(R.id.tv_building_price,CooperationUtils.getPriceStrWithUnit(type, secondHouseVO.getPrice()));

                    holder.setText(R.id.tv_building_area, CooperationUtils.getAreaStrWithUnit(secondHouseVO.getBuildArea()));

                    // The kber badge shows only when getIsKber() is exactly 1. The attention count
                    // is hidden at zero views and gets its text below.
                    holder.setVisible(R.id.tv_building_kber, secondHouseVO.getIsKber() == 1);
                    holder.setVisible(R.id.tv_attention_cnt, secondHouseVO.getViewNum() > 0);
                    holder.setText(R.id.tv_building_plate, secondHouseVO.getDistrictName());
                    // A missing update time clears the text, so a recycled row does not show the
                    // previous house's time.
                    if (AbPreconditions.checkNotNullRetureBoolean(secondHouseVO.getUpdateTime()))
                        holder.setText(R.id.tv_building_update_time, PublicUtils.getTimeFormat(secondHouseVO.getUpdateTime()) + context.getResources().getString(R.string.sys_update));
                    else
                        holder.setText(R.id.tv_building_update_time, "");

                }
                // The commission text comes from the price, commission rate and customer rate,
                // shown through AbCommissionUtils in the value view and the hint view.
                AbCommissionUtils.showCommissionDefault((TextView) holder.getView(R.id.tv_building_commission), (TextView) holder.getView(R.id.tv_building_commission_hint),
                        CooperationUtils.getCommissionStrWithUnit(secondHouseVO.getPrice(), secondHouseVO.getCommissionRate(),
                                secondHouseVO.getCustomerRate()));
                // A click handler is attached to the commission area only when isHandleClick() is
                // true.
                if (AbCommissionUtils.isHandleClick()) {
                    AbViewUtil.setOnclickLis(holder.getView(R.id.rl_building_commission), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AbCommissionUtils.handleCommission(mContext);
                        }
                    });
                }
                if (secondHouseVO.getViewNum() > 0) {
                    holder.setText(R.id.tv_attention_cnt, String.format(mContext.getString(R.string.house_list_attention_info), secondHouseVO.getViewNum()));
                }
                if (secondHouseVO.getMatchNum() > 0) {
                    holder.setVisible(R.id.rl_building_intent, true);
                    // The display is capped, so 42 shows as "42" and 1200 as "999+"; a count of
                    // zero or less hides the intent block.
                    holder.setText(R.id.tv_match_num, secondHouseVO.getMatchNum() > 999 ? "999+" : "" + secondHouseVO.getMatchNum());
                } else {
                    holder.setVisible(R.id.rl_building_intent, false);
                }
                // Only the first picture is shown. With no pictures the image view is cleared.
                if (AbPreconditions.checkNotEmptyList(secondHouseVO.getPicUrl()))
                    ImageLoaderUtils.loadImage(secondHouseVO.getPicUrl().get(0), (ImageView) holder.getView(R.id.iv_building_pic));
                else
                    ((ImageView) holder.getView(R.id.iv_building_pic)).setImageDrawable(null);

                // Intent and main-row taps go to the adapter listener with distinct view ids, so
                // one listener can branch on the id.
                AbViewUtil.setOnclickLis(holder.getView(R.id.rl_building_intent), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getAdapterListener() != null)
                            getAdapterListener().onclick(R.id.rl_building_intent, holder);
                    }
                });

                AbViewUtil.setOnclickLis(holder.getView(R.id.rl_main), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getAdapterListener() != null)
                            getAdapterListener().onclick(R.id.rl_main, holder);
                    }
                });

            }
        });


        addItemViewDelegate(new ItemViewDelegate<SecondHouseListVO>() {

            @Override
            public boolean isForViewType(SecondHouseListVO secondHouseListVO, int position) {
                return AbPreconditions.checkNotEmptyList(secondHouseListVO.getBuildingBasicDTOList());
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_new_house_recommend;
            }

            @Override
            public void convert(ViewRecycleHolder holder, SecondHouseListVO bean, int position) {
                // A new NewHouseRecommendAdapter is created and bound on every bind, so a recycled
                // strip never shows the previous item's buildings. RecyclerBuild sets it up with
                // its horizontal no-scroll linear layout.
                RecyclerView recyclerView = holder.getView(R.id.mRecyclerView);
                NewHouseRecommendAdapter rowAdapter = createRecommendAdapter();
                new RecyclerBuild(recyclerView)
                        .setHorizontalLinearLayoutNoScroll()
                        .bindAdapter(rowAdapter,true);

                // replaceAll fills the strip with this item's building list, which isForViewType
                // has already checked is non-empty.
                rowAdapter.replaceAll(bean.getBuildingBasicDTOList());

            }
        });
    }

    /**
     * Each recommendation row binds its own adapter, built here.
     */
    private NewHouseRecommendAdapter createRecommendAdapter() {
        // The click listener reads this local reference, so each strip resolves clicks against its
        // own adapter's data.
        final NewHouseRecommendAdapter newHouseRecommendAdapter=new NewHouseRecommendAdapter(mContext);
        newHouseRecommendAdapter.setOnAdapterItemListener(new OnAdapterClickListener() {
            @Override
            public void onclick(int viewId, ViewRecycleHolder holder) {

                // The position is read from the holder at click time, not at bind time.
                int position = holder.getAdapterPosition();

                switch (viewId){

                    case R.id.rl_building:

                        // mContext is cast to Activity, so this adapter must be built with an
                        // Activity context. Only R.id.rl_building taps are acted on, and other ids
                        // do nothing.
                        BuildingDetailActivity.start((Activity) mContext, newHouseRecommendAdapter.getItem(position).getBuildingId());

                        break;
                }

            }
        });
        return newHouseRecommendAdapter;
    }

}
