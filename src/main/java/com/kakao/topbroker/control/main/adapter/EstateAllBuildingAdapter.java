/*
 * Binds hot-building beans to the all-buildings layout. Each row shows the name, the average price
 * with its unit, the property type (hidden when empty), the score with one decimal plus a rating
 * bar, a picture and the commission text. The distance and content views are hidden on every row.
 * A click handler for the commission is attached only when AbCommissionUtils.isHandleClick()
 * returns true. One AbRatingBarUtils instance, created in the constructor, draws the rating bars
 * of all rows.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.EstateHotBuildingBean;
import com.kakao.topbroker.support.utils.AbCommissionUtils;
import com.kakao.topbroker.support.utils.AbRatingBarUtils;
import com.kakao.topbroker.widget.ColoredRatingBar;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

import java.text.DecimalFormat;

public class EstateAllBuildingAdapter extends  MultiItemTypeRecyclerAdapter<EstateHotBuildingBean> {
    /**
     * Created once and shared by every row's rating bar.
     */
    private AbRatingBarUtils abRatingBarUtils;

    public EstateAllBuildingAdapter(Context context) {
        super(context);
        abRatingBarUtils = new AbRatingBarUtils();
        //全部楼盘
        addItemViewDelegate(new ItemViewDelegate<EstateHotBuildingBean>() {

            //直接返回 true
            @Override
            public boolean isForViewType(EstateHotBuildingBean item, int position) {
                return true;
            }

            @Override
            public void convert(ViewRecycleHolder holder, EstateHotBuildingBean hotBuildingBean, int position) {
                // These two views are hidden on every row of this list.
                holder.setVisible(R.id.building_distance_item,false);
                holder.setVisible(R.id.all_building_content_item,false);
                // The favorite mark follows isCollection().
                holder.setVisible(R.id.all_building_favorite,hotBuildingBean.isCollection());
                holder.setText(R.id.building_name_item,hotBuildingBean.getBuildName());
                // AbCommissionUtils combines the price and its unit into a single average-price
                // string.
                holder.setText(R.id.all_building_price_item, AbCommissionUtils.getAvgPrice(hotBuildingBean.getPrice(),hotBuildingBean.getUnit()));

                // Visibility is set in both branches so that a recycled holder does not keep a
                // badge from another building.
                if(!TextUtils.isEmpty(hotBuildingBean.getPropertyName())){
                    holder.setVisible(R.id.all_building_type_item,true);
                    holder.setText(R.id.all_building_type_item, hotBuildingBean.getPropertyName());
                }else{
                    holder.setVisible(R.id.all_building_type_item,false);
                }
                // The ".0" pattern gives one decimal and does not require an integer digit. So
                // 4.36 prints as "4.4" and 0.5 prints as ".5".
                DecimalFormat decimalFormat = new DecimalFormat(".0");
                holder.setText(R.id.ratingBarCount, decimalFormat.format(hotBuildingBean.getScore()) + BaseLibConfig.getString(R.string.sys_minute));
                ImageLoaderUtils.loadImage(hotBuildingBean.getPicUrl(), (ImageView) holder.getView(R.id.iv_building_pic));
                ColoredRatingBar ratingBar = (ColoredRatingBar) holder.getView(R.id.ratingBar);
                // The same score drives both the text and the ColoredRatingBar.
                abRatingBarUtils.setRating(ratingBar, hotBuildingBean.getScore());
                // The commission hint is applied to the label view, and the commission text itself
                // goes into its own view on the next line.
                AbCommissionUtils.showCommissionHint((TextView) holder.getView(R.id.all_building_yong));
                holder.setText(R.id.all_building_commission_item, hotBuildingBean.getCommission());
                // When this returns false, this bind sets no listener on the commission view.
                if(AbCommissionUtils.isHandleClick()) {
                    AbViewUtil.setOnclickLis(holder.getView(R.id.all_building_commission_item), new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            // The click is reported to the GrowingIO agent before the commission
                            // is handled.
                            VdsAgent.onClick(this, v);
                            AbCommissionUtils.handleCommission(mContext);
                        }
                    });
                }
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_all_build;
            }
        });

    }
}
