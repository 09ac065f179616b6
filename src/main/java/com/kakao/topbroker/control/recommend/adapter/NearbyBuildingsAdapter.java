/*
 * Binds building summaries into rows. Each row shows the name, commission, an optional property
 * tag, the average price or an on-sale label, the region, a favorite mark, a star rating with its
 * numeric score, and a recommend badge. The star bitmaps are shared through the library memory
 * cache under two fixed keys, and initRatingBar loads them before any rating bar is drawn. Tapping
 * the badge of a building that is not recommended yet posts an event with the building id through
 * TViewWatcher, not through the adapter listener.
 */
package com.kakao.topbroker.control.recommend.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.glidebitmappool.GlideBitmapFactory;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BuildingBasicDTO;
import com.kakao.topbroker.support.utils.AbCommissionUtils;
import com.kakao.topbroker.widget.ColoredRatingBar;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbDrawableUtil;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

@Deprecated
public class NearbyBuildingsAdapter extends CommonRecyclerviewAdapter<BuildingBasicDTO>
{
    /**
     * Filled-star bitmap, taken from the memory cache by initRatingBar or decoded and stored
     * there. It stays null until the first row with a score is bound.
     */
    private Bitmap drawables;
    /**
     * Empty-star bitmap, loaded and cached the same way as the filled one.
     */
    private Bitmap progressBackground;

    public NearbyBuildingsAdapter(Context context)
    {
        super(context, R.layout.item_nearby_building);
    }

    @Override
    protected void convert(final ViewRecycleHolder holder, final BuildingBasicDTO item, int position)
    {
        holder.setText(R.id.tv_building_name , AbStringUtils.nullOrString(item.getBuildingName()));
        holder.setText(R.id.tv_commission , AbStringUtils.nullOrString(item.getCommission()));
        if(!AbStringUtils.nullOrString(item.getPropertyName()).equals(""))
        {
            holder.setText(R.id.tv_tag , AbStringUtils.nullOrString(item.getPropertyName()));
            holder.setVisible(R.id.tv_tag, true);
        } else
        {
            holder.setVisible(R.id.tv_tag, false);
        }
        // A price of zero or less shows the on-sale string instead of a formatted price.
        if(item.getAvgPriceValue() > 0)
        {
            holder.setText(R.id.tv_avg_price , String.format(BaseLibConfig.getString(R.string.price_building) , AbCommissionUtils.getAvgPrice(item.getAvgPriceValue() , item.getAvgPriceUnit())));
        }else
        {
            holder.setText(R.id.tv_avg_price , BaseLibConfig.getString(R.string.tb_on_sale));
        }
        holder.setText(R.id.tv_region , AbStringUtils.nullOrString(item.getPlate()));
        holder.setVisible(R.id.tv_building_favorite, item.isCollection());

        if(item.getDisplayScore() > 0)
        {
            holder.setVisible(R.id.ratingBar , true);
            holder.setVisible(R.id.ratingBarCount, true);

            // Called for every scored row so that the fields pick up the cached bitmaps; they are
            // decoded only when the cache has none.
            initRatingBar();

            ColoredRatingBar ratingBar = (ColoredRatingBar) holder.getView(R.id.ratingBar);
            ratingBar.setDrawables(drawables, progressBackground);
            ratingBar.setIndicator(true); //设置不可点击状态
            ratingBar.setNumStars(5); //设置进度条的最大等级

            double displayScore = item.getDisplayScore();
            // Rounds the score to one decimal. Locale.US symbols keep a dot as the separator, so
            // Float.valueOf can parse the text whatever the device locale.
            float ratingScore = Float.valueOf(new DecimalFormat("#0.0", new DecimalFormatSymbols(Locale.US)).format(displayScore));
            // Maps the score to stars in bands. For example, 8.46 rounds to 8.5, which falls in
            // (8, 9] and gives 4.5 stars. Rounded scores below 6 or above 10 give zero stars.
            if (ratingScore > 9 && ratingScore <= 10)
            {
                ratingBar.setRating(5);
            } else if (ratingScore > 8 && ratingScore <= 9)
            {
                ratingBar.setRating(4.5f);
            } else if (ratingScore > 7 && ratingScore <= 8)
            {
                ratingBar.setRating(4);
            } else if (ratingScore >= 6 && ratingScore <= 7)
            {
                ratingBar.setRating(3.5f);
            }else
            {
                ratingBar.setRating(0f);
            }
            // The number shown is the rounded score, for example "8.5".
            holder.setText(R.id.ratingBarCount, String.valueOf(ratingScore));
        }else
        {
            holder.setVisible(R.id.ratingBar , false);
            holder.setVisible(R.id.ratingBarCount, false);
        }

        if(item.isRecommended())
        {
            holder.setText(R.id.tv_recommend, BaseLibConfig.getString(R.string.tb_recommended));
            holder.setTextColor(R.id.tv_recommend, mContext.getResources().getColor(R.color.sys_grey_2));
            GradientDrawable drawable = new AbDrawableUtil(mContext).setShape(GradientDrawable.RECTANGLE).setCornerRadii(3).
                    setBackgroundColor(R.color.sys_white).setStroke(1, R.color.sys_grey_2).build();
            holder.getView(R.id.tv_recommend).setBackgroundDrawable(drawable);
            // The click listener is removed because a recycled view may still hold the listener
            // set for a building that was not recommended.
            holder.getView(R.id.tv_recommend).setOnClickListener(null);
        }else
        {
            GradientDrawable drawable = new AbDrawableUtil(mContext).setShape(GradientDrawable.RECTANGLE).setCornerRadii(3).
                    setBackgroundColor(R.color.sys_white).setStroke(1, R.color.sys_blue).build();
            holder.getView(R.id.tv_recommend).setBackgroundDrawable(drawable);
            holder.setOnClickListener(R.id.tv_recommend, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    BaseResponse response = new BaseResponse();
                    // The event carries the fixed command 3000 and the building id; the adapter
                    // listener plays no part in it.
                    response.setCmd(3000);
                    response.setWhat(item.getBuildingId());
                    TViewWatcher.newInstance().notifyAll(response);
                }
            });
        }
    }

    private void initRatingBar()
    {
        drawables = (Bitmap) BaseLibConfig.getMemoryCache().get("ratingBardrawables");
        progressBackground = (Bitmap) BaseLibConfig.getMemoryCache().get("ratingBarprogressBackground");
        // Both bitmaps are decoded as 12 dp squares, converted to pixels for the current screen.
        int widthAndHeight = AbScreenUtil.dip2px(12);
        if(drawables == null)
        {
            drawables = GlideBitmapFactory.decodeResource(BaseLibConfig.getContext().getResources(), R.drawable.grade_smallstart_full, widthAndHeight, widthAndHeight);
            // Storing the decoded bitmap lets later binds reuse it without decoding it again.
            BaseLibConfig.getMemoryCache().put("ratingBardrawables", drawables);
        }

        if(progressBackground == null)
        {
            progressBackground = GlideBitmapFactory.decodeResource(BaseLibConfig.getContext().getResources(), R.drawable.grade_smallstart_empty, widthAndHeight, widthAndHeight);
            BaseLibConfig.getMemoryCache().put("ratingBarprogressBackground", progressBackground);
        }
    }
}
