/*
 * Binds travel-route entries into a RecyclerView with three row layouts chosen by the bean's
 * itemType: route cards, a header and a bottom fold toggle. Cards show the title, subtitle, tag
 * chips, attention count, a picture and commission text, and a tap on the price goes to
 * AbCommissionUtils when it allows clicks. The header shows the bean's title plus a banner image
 * loaded from a fixed address and sized from the screen width. The toggle picks between show more
 * and collapse by comparing its position with maxCount, so the list builder must put it at index
 * maxCount when the list is folded.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.support.utils.AbImageDisplay;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.EstateRouteBean;
import com.kakao.topbroker.support.utils.AbCommissionUtils;
import com.dorvono.dorvono.component.flowlayout.FlowTagLayout;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

public class EstateRouteAdapter extends MultiItemTypeRecyclerAdapter<EstateRouteBean> {

    /**
     * Codes matched against getItemType(); each delegate handles one of them, and no delegate here
     * takes any other value.
     */
    public static final int ROUTER_TYPE_NORMAL = 0;
    public static final int ROUTER_TYPE_HEADER = 1;
    public static final int ROUTER_TYPE_BOTTOM = 2;

    /**
     * Default 4: a toggle at index 4 reads show more, and at any other index it reads collapse.
     * The position is compared directly, unlike EstateCityAdapter, which compares against maxCount
     * - 1.
     */
    private int maxCount = 4;

    public EstateRouteAdapter(final Context context) {
        super(context);

        addItemViewDelegate(new ItemViewDelegate<EstateRouteBean>() {

            @Override
            public boolean isForViewType(EstateRouteBean bean, int position) {
                return bean.getItemType() == ROUTER_TYPE_NORMAL;
            }

            @Override
            public void convert(ViewRecycleHolder holder, EstateRouteBean bean, int position) {
                // The bottom divider is hidden only on the last row.
                holder.setVisible(R.id.tv_line_bottom, position != getItemCount() - 1);
                holder.setText(R.id.tv_title, bean.getTitle());
                holder.setText(R.id.tv_sub_title, bean.getSubTitle());

                final FlowTagLayout mFlowTagLayout = (FlowTagLayout) holder.getView(R.id.mFlowTagLayout);
                // A fresh tag adapter is attached on each bind and filled straight from getTags,
                // with no city or property names added in front as the hot-building cards do.
                final EstateTagAdapter mTagAdapter = new EstateTagAdapter(context, R.layout.estate_tag_item);
                // 标签不可选中
                mFlowTagLayout.setTagCheckedMode(0);
                mFlowTagLayout.setAdapter(mTagAdapter);
                mTagAdapter.replaceAll(bean.getTags());
                // The attention count is inserted into the estate_attention_cnt format string.
                holder.setText(R.id.tv_attention_cnt, String.format(BaseLibConfig.getString(R.string.estate_attention_cnt), bean.getAttentionCount()));
                ImageLoaderUtils.loadImage(bean.getPicUrl(), (ImageView) holder.getView(R.id.iv_building_pic));
                // 佣金
                holder.setText(R.id.tv_price, bean.getCommission());
                // 佣金是否显示?申请中...
                AbCommissionUtils.showCommissionHint((TextView) holder.getView(R.id.tv_price_hint));
                // A tap on the price is routed to handleCommission with mContext only when
                // isHandleClick() is true at bind time.
                if (AbCommissionUtils.isHandleClick()) {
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
                return R.layout.item_estate_tourism_route;
            }
        });

        addItemViewDelegate(new ItemViewDelegate<EstateRouteBean>() {

            @Override
            public boolean isForViewType(EstateRouteBean bean, int position) {
                return bean.getItemType() == ROUTER_TYPE_HEADER;
            }

            @Override
            public void convert(ViewRecycleHolder holder, EstateRouteBean bean, int position) {
                holder.setText(R.id.tv_header_name, bean.getTitle());
                // The header layout is the same one EstateHotBuildingAdapter uses for its header
                // row; only this adapter makes iv_header_pic visible and fills it.
                holder.setVisible(R.id.iv_header_pic, true);
                // The image comes from a fixed address, not from the bean, and the last size
                // argument is the screen width minus 30 dp in pixels; for example, a 1080 px
                // screen at density 3 gives 1080 - 90 = 990, while 690 and 194 are passed through
                // unchanged.
                AbImageDisplay.display((ImageView) holder.getView(R.id.iv_header_pic), 690, 194, AbScreenUtil.getScreenWidth() - AbScreenUtil.dip2px(30), "http://imgapi.example/broker/201701-7ebd72fd-4c9e-4e84-b7d4-75f61a991b18.png");
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_estate_recycle_header;
            }
        });

        addItemViewDelegate(new ItemViewDelegate<EstateRouteBean>() {

            @Override
            public boolean isForViewType(EstateRouteBean bean, int position) {
                return bean.getItemType() == ROUTER_TYPE_BOTTOM;
            }

            @Override
            public void convert(ViewRecycleHolder holder, EstateRouteBean bean, int position) {
                // The split line above the toggle is shown on every bind of this row.
                holder.setVisible(R.id.tv_line_split, true);
                // With maxCount 4, a toggle at index 4 shows more with a down arrow, and a toggle
                // at index 9 after expanding collapses with an up arrow.
                if (position == maxCount) {//展开
                    holder.setText(R.id.tv_operate_name, BaseLibConfig.getString(R.string.sys_show_more));
                    Drawable drawable = context.getResources().getDrawable(R.drawable.arrowdown);
                    // Bounds must be set before setCompoundDrawables, or the arrow keeps zero
                    // size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((TextView) holder.getView(R.id.tv_operate_name)).setCompoundDrawables(null, null, drawable, null);
                } else {//缩起
                    holder.setText(R.id.tv_operate_name, BaseLibConfig.getString(R.string.sys_collapse));
                    Drawable drawable = context.getResources().getDrawable(R.drawable.arrowup);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((TextView) holder.getView(R.id.tv_operate_name)).setCompoundDrawables(null, null, drawable, null);
                }
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_fold_and_collapse;
            }
        });
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Only read when the toggle row is bound, so a new value affects that row from its next bind.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
