/*
 * Binds a list of city entries into a RecyclerView with three row layouts, choosing the layout for
 * each item from the bean's type code. Normal rows show a city name shortened by subMyString with
 * a limit of 4, coloured by visibility. Tourism rows add a remark and a picture. The operate row
 * is a fold toggle whose label and arrow come only from comparing its position with maxCount - 1,
 * so whoever builds the list must keep maxCount in step with where the toggle row is placed.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.EstateCityBean;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

public class EstateCityAdapter extends MultiItemTypeRecyclerAdapter<EstateCityBean> {

    /**
     * Type codes compared against EstateCityBean.getType() by the three delegates below; no
     * delegate here matches any other value.
     */
    public static final int CITY_TYPE_NORMAL = 0;// 普通类型
    public static final int CITY_TYPE_TOURISM = 1; // 景点类型
    public static final int CITY_TYPE_OPERATE = 2; // 操作类型

    /**
     * Position threshold read by the operate row: with the default of 8, a toggle at index 7 shows
     * the expand label and down arrow, and a toggle at any other index shows the collapse label
     * and up arrow.
     */
    private int maxCount = 8;

    public EstateCityAdapter(final Context context) {
        super(context);

        addItemViewDelegate(new ItemViewDelegate<EstateCityBean>() {

            @Override
            public boolean isForViewType(EstateCityBean bean, int position) {
                return bean.getType() == CITY_TYPE_NORMAL;
            }

            @Override
            public void convert(ViewRecycleHolder holder, EstateCityBean bean, int position) {
                holder.setText(R.id.tv_city_name, AbStringUtils.subMyString(bean.getCityName(), 4));
                // The colour is sys_grey when isVisiable() is true and sys_grey_2 otherwise, so
                // hidden cities stay listed but look different.
                holder.setTextColor(R.id.tv_city_name, context.getResources().getColor(bean.isVisiable() ? R.color.sys_grey : R.color.sys_grey_2));
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_estate_city;
            }
        });

        addItemViewDelegate(new ItemViewDelegate<EstateCityBean>() {

            @Override
            public boolean isForViewType(EstateCityBean bean, int position) {
                return bean.getType() == CITY_TYPE_TOURISM;
            }

            @Override
            public void convert(ViewRecycleHolder holder, EstateCityBean bean, int position) {
                holder.setText(R.id.tv_city_name, bean.getCityName());
                holder.setText(R.id.tv_city_remark, bean.getTitle());
                // Name and remark are set in full here, unlike normal rows, and the picture comes
                // from getPicUrl through ImageLoaderUtils.
                ImageLoaderUtils.loadImage(bean.getPicUrl(),(ImageView)holder.getView(R.id.iv_pic));
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_estate_tourism_city;
            }
        });

        addItemViewDelegate(new ItemViewDelegate<EstateCityBean>() {

            @Override
            public boolean isForViewType(EstateCityBean bean, int position) {
                return bean.getType() == CITY_TYPE_OPERATE;
            }

            @Override
            public void convert(ViewRecycleHolder holder, EstateCityBean bean, int position) {
                // Expanded or collapsed is worked out from the position alone, not from stored
                // state: with maxCount 8, a toggle at index 7 shows more, and a toggle at index 20
                // after the list grows collapses.
                if (position == maxCount - 1) {//展开
                    holder.setText(R.id.tv_operate_name, BaseLibConfig.getString(R.string.sys_show_more));
                    Drawable drawable = context.getResources().getDrawable(R.drawable.arrowdown);
                    // setCompoundDrawables uses the bounds already on the drawable, which start at
                    // zero size, so the arrow is sized here before being attached on the right.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((TextView)holder.getView(R.id.tv_operate_name)).setCompoundDrawables(null, null, drawable, null);
                } else {//缩起
                    holder.setText(R.id.tv_operate_name, BaseLibConfig.getString(R.string.sys_collapse));
                    Drawable drawable = context.getResources().getDrawable(R.drawable.arrowup);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((TextView)holder.getView(R.id.tv_operate_name)).setCompoundDrawables(null, null, drawable, null);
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
     * Only read while the toggle row is bound, so a new value takes effect from that row's next
     * bind.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
