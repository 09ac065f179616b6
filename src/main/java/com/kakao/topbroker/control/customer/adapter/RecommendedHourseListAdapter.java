/*
 * Binds recommended buildings to rows showing name, price, commission, an optional property-type
 * tag, plate text and the score as both one-decimal text and a five-star rating bar. The star
 * bitmaps are decoded once at 12 dp and kept in the shared memory cache under fixed keys, so every
 * instance of this adapter reuses them. The score is rounded to one decimal and mapped in bands
 * onto star counts.
 */
package com.kakao.topbroker.control.customer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.glidebitmappool.GlideBitmapFactory;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.FollowBuilding;
import com.kakao.topbroker.widget.ColoredRatingBar;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.StringUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 推荐楼盘
 */
public class RecommendedHourseListAdapter extends CommonRecyclerviewAdapter<FollowBuilding> {
    Bitmap drawables;
    Bitmap progressBackground;

    public RecommendedHourseListAdapter(Context context) {
        super(context, R.layout.item_house_source);
        // Both star bitmaps are decoded as 12 dp squares converted to pixels.
        int with = AbScreenUtil.dip2px(12);
        int height = with;
        // Looks in the shared cache first and decodes only on a miss, then stores the result for
        // later instances.
        drawables = (Bitmap) BaseLibConfig.getMemoryCache().get("ratingBardrawables");
        progressBackground = (Bitmap) BaseLibConfig.getMemoryCache().get("ratingBarprogressBackground");
        if (drawables == null) {
            drawables = GlideBitmapFactory.decodeResource(BaseLibConfig.getContext().getResources(), R.drawable.grade_smallstart_full
                    , with, height);
            BaseLibConfig.getMemoryCache().put("ratingBardrawables", drawables);
        }
        if (progressBackground == null) {
            progressBackground = GlideBitmapFactory.decodeResource(BaseLibConfig.getContext().getResources(), R.drawable.grade_smallstart_empty
                    , with, height);
            BaseLibConfig.getMemoryCache().put("ratingBarprogressBackground", progressBackground);
        }
    }


    @Override
    protected void convert(ViewRecycleHolder holder, FollowBuilding item, int position) {

        TextView building_name_item = holder.getView(R.id.building_name_item);
        ColoredRatingBar mColoredRatingBar = holder.getView(R.id.ratingBar);
        TextView tv_price_tip = holder.getView(R.id.all_building_commission_item);
        TextView tv_type_item = holder.getView(R.id.all_building_type_item);
        TextView tv_price = holder.getView(R.id.all_building_price_item);
        TextView tv_content = holder.getView(R.id.all_building_content_item);
        TextView ratingBarCount = holder.getView(R.id.ratingBarCount);
        // The bar's initial settings here are overwritten below once the score's grade is known.
        mColoredRatingBar.setDrawables(drawables, progressBackground);
        mColoredRatingBar.setIndicator(true);
        mColoredRatingBar.setNumStars(5);
        mColoredRatingBar.setRating(4.5f);

        building_name_item.setText(item.getBuildName());
        // Locale.US forces '.' as the decimal separator, so the formatted text can be parsed back
        // by Float.valueOf below; e.g. 8.76 becomes "8.8".
        DecimalFormat formater = new DecimalFormat("#0.0", new DecimalFormatSymbols(Locale.US));
        ratingBarCount.setText(formater.format(item.getScore()));
        tv_price.setText(String.valueOf(item.getPrice()));
        tv_price_tip.setText(item.getCommission());
        // A missing property name hides the type tag entirely.
        if (!StringUtil.isNull(item.getPropertyName())) {
            tv_type_item.setVisibility(View.VISIBLE);
            tv_type_item.setText(item.getPropertyName());
        } else
            tv_type_item.setVisibility(View.GONE);

        tv_content.setText(StringUtil.nullOrString(item.getPlate()));


        // Uses the same rounding as the displayed text, so the stars agree with the shown number.
        float grade = Float.valueOf(formater.format(item.getScore()));

        mColoredRatingBar.setDrawables(drawables, progressBackground);
        mColoredRatingBar.setIndicator(true);
        mColoredRatingBar.setNumStars(5);
        // Bands: above 9 up to 10 gives 5 stars, above 8 up to 9 gives 4.5, above 7 up to 8 gives
        // 4, and 6 to 7 gives 3.5. Anything below 6 or above 10 gives 0; e.g. 8.76 rounds to 8.8
        // and shows 4.5 stars.
        if (grade > 9 && grade <= 10) {
            mColoredRatingBar.setRating(5f);
        } else if (grade > 8 && grade <= 9) {
            mColoredRatingBar.setRating(4.5f);
        } else if (grade > 7 && grade <= 8) {
            mColoredRatingBar.setRating(4f);
        } else if (grade >= 6 && grade <= 7) {
            mColoredRatingBar.setRating(3.5f);
        } else {
            mColoredRatingBar.setRating(0);
        }
    }
}
