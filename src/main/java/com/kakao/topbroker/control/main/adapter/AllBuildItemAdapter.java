/*
 * Fills a building list row from a BuildingBasicDTO: logo, name, a five-star rating derived from a
 * ten-point score, distance, favourite star, status tag, commission, average price, plate and
 * property type. The constructor reads the two star bitmaps from the shared memory cache, decoding
 * and caching them only when absent, so later instances reuse the same pair. convert runs for each
 * bound row. Clicks on the favourite area are forwarded to the adapter listener, and commission
 * clicks go to AbCommissionUtils.
 */
package com.kakao.topbroker.control.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.support.utils.KKGlideImageLoader;
import com.glidebitmappool.GlideBitmapFactory;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.location.LocationHelper;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BuildingBasicDTO;
import com.kakao.topbroker.support.utils.AbCommissionUtils;
import com.kakao.topbroker.widget.ColoredRatingBar;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

@Deprecated
public class AllBuildItemAdapter extends CommonRecyclerviewAdapter<BuildingBasicDTO> {
    /**
     * Filled star bitmap and empty star background, handed to the rating bar on every bind. Both
     * are stored under the memory cache keys used in the constructor.
     */
    Bitmap drawables;
    Bitmap progressBackground;
    private KKGlideImageLoader glideImageloader;

    /**
     * The context must be an Activity because it is cast for the image loader; any other Context
     * throws ClassCastException here.
     */
    public AllBuildItemAdapter(Context context) {
        super(context, R.layout.item_all_build);
        glideImageloader = new KKGlideImageLoader((Activity) context);
        drawables = (Bitmap) BaseLibConfig.getMemoryCache().get("ratingBardrawables");
        progressBackground = (Bitmap) BaseLibConfig.getMemoryCache().get("ratingBarprogressBackground");
        // Both stars are decoded at 12dp square, converted to pixels, so the cached bitmaps are
        // held at that small size rather than the resource's full size.
        int size = AbScreenUtil.dip2px(12);
        if (drawables == null) {
            drawables = GlideBitmapFactory.decodeResource(BaseLibConfig.getContext().getResources(), R.drawable.grade_smallstart_full, size, size);
            BaseLibConfig.getMemoryCache().put("ratingBardrawables", drawables);
        }

        if (progressBackground == null) {
            progressBackground = GlideBitmapFactory.decodeResource(BaseLibConfig.getContext().getResources(), R.drawable.grade_smallstart_empty, size, size);
            BaseLibConfig.getMemoryCache().put("ratingBarprogressBackground", progressBackground);
        }
    }

    @Override
    protected void convert(final ViewRecycleHolder holder, BuildingBasicDTO item, int position) {
        //楼盘图片
        ImageView buildingImg = (ImageView) holder.getView(R.id.iv_building_pic);
        //楼盘类型
        TextView tag_title = (TextView) holder.getView(R.id.all_building_tag_item);
        //楼盘收藏Layout
        RelativeLayout buildCollect = (RelativeLayout) holder.getView(R.id.rl_all_building_favorite);
        //楼盘收藏
        ImageView buildfavorite = (ImageView) holder.getView(R.id.all_building_favorite);
        //楼盘名称
        TextView buildingName = (TextView) holder.getView(R.id.building_name_item);
        //楼盘距离
        TextView distans_item = (TextView) holder.getView(R.id.building_distance_item);
        //楼盘价格
        TextView buildingPrice = (TextView) holder.getView(R.id.all_building_price_item);
        ///楼盘评分
        TextView rating_count = (TextView) holder.getView(R.id.ratingBarCount);
        //楼盘ratingbar
        ColoredRatingBar rating_bar_item = (ColoredRatingBar) holder.getView(R.id.ratingBar);
        //楼盘地址
        TextView twiceBuildingContent = (TextView) holder.getView(R.id.all_building_content_item);
        //楼盘佣金
        TextView twiceBuildingCommission = (TextView) holder.getView(R.id.all_building_commission_item);
        //佣金标识
        TextView buildingYong = (TextView) holder.getView(R.id.all_building_yong);
        //楼盘类别
        TextView twiceBuildingType = (TextView) holder.getView(R.id.all_building_type_item);
        //实时在线
        TextView olineSoon = (TextView) holder.getView(R.id.all_building_state_item);

        //整个item的布局
        RelativeLayout item_list_parent = (RelativeLayout) holder.getView(R.id.item);
        rating_bar_item.setDrawables(drawables, progressBackground);
        rating_bar_item.setIndicator(true);
        rating_bar_item.setNumStars(5);
        // Locale.US fixes the decimal separator as '.', which Float.valueOf needs. In a locale
        // that formats with a comma, the parse would throw. The score is rounded to one decimal,
        // so 8.46 becomes "8.5" and then 8.5f.
        DecimalFormat decimalFormat = new DecimalFormat("#0.0", new DecimalFormatSymbols(Locale.US));
        double display_score = item.getDisplayScore();
        float score = Float.valueOf(decimalFormat.format(display_score));

        // The ten-point score maps to half-star steps. 8.5 falls in (8, 9] and gives 4.5 stars,
        // 7.0 falls in [6, 7] and gives 3.5, and 9.1 gives 5. Anything below 6 or above 10,
        // including 0, shows no stars.
        if (score > 9 && score <= 10) {
            rating_bar_item.setRating(5);
        } else if (score > 8 && score <= 9) {
            rating_bar_item.setRating(4.5f);
        } else if (score > 7 && score <= 8) {
            rating_bar_item.setRating(4f);
        } else if (score >= 6 && score <= 7) {
            rating_bar_item.setRating(3.5f);
        } else {
            rating_bar_item.setRating(0);
        }
        // The label shows the rounded score, for example "8.5" for 8.46.
        rating_count.setText(String.valueOf(score));
        buildingName.setText(item.getBuildingName());

        // Distance is written only when a location address has been stored; otherwise this text
        // view is not updated on this bind.
        if (LocationHelper.restoreLocationAddress() != null) {
            // The cast truncates toward zero. 0.7 becomes 0 and shows "<1km", 99.9 becomes 99 and
            // shows "99km", and 100 or more shows ">100km".
            int dist = (int) item.getDistance();//距离
            if (dist < 1) {
                distans_item.setText("<1km");
            } else if (dist < 100) {
                distans_item.setText(dist + "km");
            } else {
                distans_item.setText(">100km");
            }
        }

        if (item.isCollection()) {//是否已收藏
            buildfavorite.setImageDrawable(BaseLibConfig.getContext().getResources().getDrawable(R.drawable.staractive));
        } else {
            buildfavorite.setImageDrawable(BaseLibConfig.getContext().getResources().getDrawable(R.drawable.starnormal));
        }
        // The listener is replaced on every bind. It passes the favourite view id and this holder
        // to the adapter listener, and does nothing when no listener is set.
        AbViewUtil.setOnclickLis(buildCollect, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (getAdapterListener() != null) {
                    getAdapterListener().onclick(R.id.all_building_favorite, holder);
                }
            }
        });
        if (item.isRealTime()) {//实时在线
            olineSoon.setVisibility(View.VISIBLE);
        } else {
            olineSoon.setVisibility(View.GONE);
        }

        // Only one tag shows, chosen in the order new, hot, soon-to-launch. With none of these
        // flags set, the tag is removed from the layout.
        if (item.isNewOnLine()) {//新上
            tag_title.setVisibility(View.VISIBLE);
            tag_title.setText(R.string.new_on_line);
            tag_title.setBackgroundColor(BaseLibConfig.getContext().getResources().getColor(R.color.color_0091e8));
        } else if (item.isIsHot()) {//热卖
            tag_title.setVisibility(View.VISIBLE);
            tag_title.setText(R.string.selling);
            tag_title.setBackgroundColor(BaseLibConfig.getContext().getResources().getColor(R.color.color_f64c48));
        } else if (item.isNearOnLine()) {//即将上线
            tag_title.setVisibility(View.VISIBLE);
            tag_title.setText(R.string.soon_on_line);
            tag_title.setBackgroundColor(BaseLibConfig.getContext().getResources().getColor(R.color.sys_blue));
        } else {
            tag_title.setVisibility(View.GONE);
        }
        //楼盘佣金
        AbCommissionUtils.showCommissionDefault(twiceBuildingCommission, buildingYong, item.getCommission());
        // The commission click handler is attached only when AbCommissionUtils allows it;
        // otherwise no listener is set on this bind.
        if (AbCommissionUtils.isHandleClick()) {
            AbViewUtil.setOnclickLis(holder.getView(R.id.all_building_commission_item), new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    AbCommissionUtils.handleCommission(mContext);
                }
            });
        }
        //楼盘价格
        if (item.getAvgPriceValue() > 0) {
            buildingPrice.setText(String.format(BaseLibConfig.getString(R.string.price_building), AbCommissionUtils.getAvgPrice(item.getAvgPriceValue(), item.getAvgPriceUnit())));
        } else {
            buildingPrice.setText(BaseLibConfig.getString(R.string.tb_on_sale));
        }
        twiceBuildingContent.setText(AbStringUtils.nullOrString(item.getPlate()));
        // The property type line is removed from the layout when AbStringUtils.isNull reports no
        // name.
        if (!AbStringUtils.isNull(item.getPropertyName())) {
            twiceBuildingType.setVisibility(View.VISIBLE);
            twiceBuildingType.setText(item.getPropertyName());
        } else {
            twiceBuildingType.setVisibility(View.GONE);
        }
        // The same placeholder resource is passed for both trailing image arguments.
        glideImageloader.displayImage(buildingImg, item.getLogoPicUrl(), false, R.drawable.pic_moren, R.drawable.pic_moren);
    }
}
