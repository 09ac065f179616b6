/*
 * Shows nearby buildings through two item delegates: a header layout with name, type, deal count
 * and logo, and a grid cell with name, attention label and image. The header delegate matches only
 * negative positions, and the cell delegate matches every position from zero up. Position 0 spans
 * the full grid width only after setSpan is called, because the constructor does not call it.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.support.utils.AbImageDisplay;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.builds.HotBuildingBean;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbDrawableUtil;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

public class NearbyAdapter extends MultiItemTypeRecyclerAdapter<HotBuildingBean>{

    public NearbyAdapter(Context context,RecyclerView recyclerView) {
        // A single rounded background drawable is built once and shared by the type label of every
        // header row.
        super(context);

        // 0: 矩形
        final GradientDrawable mDrawableBg = new AbDrawableUtil(mContext).setShape
                (0)
                .setBackgroundColor(R.color.sys_line_split).setCornerRadii(3).build();

        addItemViewDelegate(new ItemViewDelegate<HotBuildingBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.header_nearby_recycler;
            }

            @Override
            public boolean isForViewType(HotBuildingBean hotBuildingBean, int position) {
                // A header row is chosen only for positions below zero.
                return position < 0;
            }

            @Override
            public void convert(ViewRecycleHolder holder, HotBuildingBean hotBuildingBean, int
                    position) {

                holder.setText(R.id.tv_building_name, hotBuildingBean.getBuildingName());

                holder.setText(R.id.tv_building_type, hotBuildingBean
                        .getBuildingTypeContent());

                // The deal count is inserted into the tb_set_count format string.
                holder.setText(R.id.tv_deal_num, String.format(BaseLibConfig.getString(R.string
                        .tb_set_count), hotBuildingBean.getDealCount()));
                //背景
                ((TextView) holder.getView(R.id.tv_building_type)).setBackgroundDrawable
                        (mDrawableBg);

                ImageView imageView = (ImageView) holder.getView(R.id.icon);
                // The header logo goes through ImageLoaderUtils, while grid cells use
                // AbImageDisplay in fillData.
                ImageLoaderUtils.loadImage(hotBuildingBean.getBuildingLogo(),imageView);

            }
        });
        addItemViewDelegate(new ItemViewDelegate<HotBuildingBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_nearby_and_recommend_recycler;
            }

            @Override
            public boolean isForViewType(HotBuildingBean hotBuildingBean, int position) {
                // Every position from zero up is bound as a grid cell.
                return position >= 0;
            }

            @Override
            public void convert(ViewRecycleHolder holder, HotBuildingBean hotBuildingBean, int
                    position) {
                fillData(holder, hotBuildingBean);
            }
        });
    }

   /**
    * The RecyclerView must already have a GridLayoutManager, because the cast below fails with any
    * other manager.
    */
   public void setSpan(RecyclerView recyclerView){
       final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
       manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
           @Override
           public int getSpanSize(int position) {
               // Position 0 spans every column, and each other position takes one. With 2 spans,
               // item 0 fills a whole line and items 1 and 2 share the next.
               return position == 0 ? manager.getSpanCount() : 1;
           }
       });
   }

    private void fillData(ViewRecycleHolder holder, HotBuildingBean hotBuildingBean) {
        holder.setText(R.id.tv_building_name, hotBuildingBean.getBuildingName());

        //标签
        TextView mLabelTv = (TextView) holder.getView(R.id.tv_deal_label);
        // A positive hot score is wrapped in an orange font tag and inserted into the attention
        // format string. A score of zero or less shows the fallback string entirely in orange.
        if (hotBuildingBean.getHotScore() > 0) {
            String mNum = "<font color='#ff801a'>" + hotBuildingBean.getHotScore() + "</font>";

            String mContentStr = String.format(BaseLibConfig.getString(R.string.tb_attention_cnt), mNum);
            // Html.fromHtml turns the font tag into a color span, so only the number is orange.
            mLabelTv.setText(Html.fromHtml(mContentStr));
        } else {
            mLabelTv.setText(Html.fromHtml("<font color='#ff801a'>" + BaseLibConfig.getString
                    (R.string.tb_attention_cnt_1) + "</font>"));
        }

        // The grey color applies to the label text that the orange span does not cover.
        holder.setTextColor(R.id.tv_deal_label,mContext.getResources().getColor(R.color
                .sys_grey_2));
        // The state view is always hidden in these cells.
        holder.getView(R.id.tv_building_state).setVisibility(View.GONE);

        ImageView imageView = (ImageView) holder.getView(R.id.icon);

        // The target width is half the screen minus 30dp. For example, a 1080px screen at density
        // 3 gives (1080 - 90) / 2 = 495px.
        AbImageDisplay.display(imageView,600,400,(AbScreenUtil.getScreenWidth()-AbScreenUtil
                        .dip2px(30f))/2,
                hotBuildingBean.getBuildingLogo());
    }


}
