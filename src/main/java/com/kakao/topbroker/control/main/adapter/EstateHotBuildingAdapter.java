/*
 * Renders a hot-building list in which position, not any type field, decides the layout: index 0
 * is a header showing the bean's title, and every later index is a building card. Cards show the
 * name, tag chips, push count, a one-decimal score with a rating bar, a picture and commission
 * text. The favourite star reflects isCollection, and taps on its container go to the adapter
 * listener with the favourite id and the holder, so the caller performs the collect action. The
 * data list must therefore start with a header bean whose title fills the header.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.EstateHotBuildingBean;
import com.kakao.topbroker.support.utils.AbCommissionUtils;
import com.kakao.topbroker.support.utils.AbRatingBarUtils;
import com.kakao.topbroker.widget.ColoredRatingBar;
import com.dorvono.dorvono.component.flowlayout.FlowTagLayout;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

public class EstateHotBuildingAdapter extends MultiItemTypeRecyclerAdapter<EstateHotBuildingBean> {

    /**
     * One rating helper shared by every card bind in this adapter.
     */
    private AbRatingBarUtils abRatingBarUtils = new AbRatingBarUtils();
    public EstateHotBuildingAdapter(final Context context) {
        super(context);

        addItemViewDelegate(new ItemViewDelegate<EstateHotBuildingBean>() {

            @Override
            public boolean isForViewType(EstateHotBuildingBean bean, int position) {
                // A building bean placed at index 0 would be drawn by the header delegate and show
                // only its title.
                return position > 0;
            }

            @Override
            public void convert(final ViewRecycleHolder holder, EstateHotBuildingBean bean, int position) {
                // The bottom divider is hidden only on the last row; with 5 items it is hidden at
                // index 4.
                holder.setVisible(R.id.tv_line_bottom, position != getItemCount() - 1);
                holder.setText(R.id.tv_title, bean.getBuildName());

                final FlowTagLayout mFlowTagLayout = (FlowTagLayout) holder.getView(R.id.mFlowTagLayout);
                // A new tag adapter is created and attached on every bind, so a recycled card
                // never shows the previous building's chips.
                final EstateTagAdapter mTagAdapter = new EstateTagAdapter(context, R.layout.estate_tag_item);
                // 标签不可选中
                mFlowTagLayout.setTagCheckedMode(0);
                mFlowTagLayout.setAdapter(mTagAdapter);

                final RelativeLayout mSearchLayout = (RelativeLayout) holder.getView(R.id.rl_all_building_favorite);
                final ImageView mSearchIcon = (ImageView) holder.getView(R.id.all_building_favorite);
                if(bean.isCollection()) {
                    mSearchIcon.setImageDrawable(BaseLibConfig.getContext().getResources().getDrawable(R.drawable.staractive));
                } else {
                    mSearchIcon.setImageDrawable(BaseLibConfig.getContext().getResources().getDrawable(R.drawable.starnormal));
                }
                // The listener is attached again on every bind and captures this holder, so the
                // receiver can read the holder's current position to find the building; with no
                // listener set, only the VdsAgent call runs.
                AbViewUtil.setOnclickLis(mSearchLayout, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        //收藏点击，增加埋点
                        if (getAdapterListener() != null) getAdapterListener().onclick(R.id.all_building_favorite, holder);

                    }
                });

                // Tags are ordered city name, then property name, then the bean's own tags, and
                // empty names are skipped; for example, an empty city, property X and tags [a, b]
                // give [X, a, b].
                List<String> tags = new LinkedList<String>();
                if(!TextUtils.isEmpty(bean.getCityName())) {
                    tags.add(bean.getCityName());
                }
                if(!TextUtils.isEmpty(bean.getPropertyName())) {
                    tags.add(bean.getPropertyName());
                }
                if(AbPreconditions.checkNotEmptyList(bean.getTags())) {
                    tags.addAll(bean.getTags());
                }

                mTagAdapter.replaceAll(tags);
                // The push count is inserted into the estate_hot_building_count format string.
                holder.setText(R.id.tv_recommend, String.format(BaseLibConfig.getString(R.string.estate_hot_building_count), bean.getPushCount()));
                // DecimalFormat(".0") keeps exactly one fraction digit and drops a zero integer
                // part, using the default HALF_EVEN rounding: 4.25 becomes 4.2, 4 becomes 4.0, and
                // 0.5 becomes .5, after which the sys_minute text is appended.
                holder.setText(R.id.tv_score, new DecimalFormat(".0").format(bean.getScore()) + BaseLibConfig.getString(R.string.sys_minute));
                ImageLoaderUtils.loadImage(bean.getPicUrl(),(ImageView)holder.getView(R.id.iv_building_pic));
                abRatingBarUtils.setRating((ColoredRatingBar)holder.getView(R.id.ratingBar),bean.getScore());
                // 佣金
                holder.setText(R.id.tv_price,bean.getCommission());
                // 佣金是否显示?申请中...
                AbCommissionUtils.showCommissionHint((TextView)holder.getView(R.id.tv_price_hint));
                // A tap on the price is routed to handleCommission with the adapter's mContext
                // only when isHandleClick() is true at bind time.
                if(AbCommissionUtils.isHandleClick()) {
                    AbViewUtil.setOnclickLis(holder.getView(R.id.tv_price), new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            AbCommissionUtils.handleCommission(mContext);
                        }
                    });
                }
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_estate_tourism_building;
            }
        });

        addItemViewDelegate(new ItemViewDelegate<EstateHotBuildingBean>() {

            @Override
            public boolean isForViewType(EstateHotBuildingBean bean, int position) {
                // The header reads only getTitle from the first bean.
                return position == 0;
            }

            @Override
            public void convert(ViewRecycleHolder holder, EstateHotBuildingBean bean, int position) {
                holder.setText(R.id.tv_header_name, bean.getTitle());
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_estate_recycle_header;
            }
        });
    }
}
