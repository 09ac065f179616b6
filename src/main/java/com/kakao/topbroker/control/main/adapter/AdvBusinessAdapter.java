/*
 * Binds LabelBean entries into a grid with two row kinds: ordinary entries and an expand/collapse
 * toggle row. An entry shows a title, an icon loaded from a URL and an optional new or hot badge.
 * The constructor registers one delegate per kind, and each delegate claims items by comparing
 * getType() with its constant and supplies its own layout. The toggle row picks its label and
 * arrow by comparing its position with maxCount.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.LabelBean;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

public class AdvBusinessAdapter extends MultiItemTypeRecyclerAdapter<LabelBean> {
    /**
     * Type codes compared with LabelBean.getType(): type 0 is drawn as an entry and type 1 as the
     * toggle row.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_OPERATE = 1;
    /**
     * Length of the folded list. A toggle at index maxCount - 1 (index 9 with the value 10) marks
     * the list as folded. Nothing shown here changes it.
     */
    private int maxCount = 10;

    public AdvBusinessAdapter(Context context) {
        super(context);

        addItemViewDelegate(new ItemViewDelegate<LabelBean>() {
            @Override
            public boolean isForViewType(LabelBean item, int position) {
                return item.getType() == TYPE_NORMAL;
            }

            @Override
            public void convert(ViewRecycleHolder holder, LabelBean labelBean, int position) {
                holder.setText(R.id.tv_title, labelBean.getLabelName());
                ImageView imageView = holder.getView(R.id.iv_new);
                // The new badge wins over the hot badge when both flags are set. INVISIBLE rather
                // than GONE keeps the badge's space, so the row's layout does not shift.
                if (labelBean.isNew()) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.ico_new);
                } else if (labelBean.isHot()) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.ico_hotflag);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }
                ImageLoaderUtils.loadImage(labelBean.getLabelPicUrl(), holder.<ImageView>getView(R.id.icon));
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.layout_item;
            }
        });

        addItemViewDelegate(new ItemViewDelegate<LabelBean>() {
            @Override
            public boolean isForViewType(LabelBean item, int position) {
                return item.getType() == TYPE_OPERATE;
            }

            @Override
            public void convert(ViewRecycleHolder holder, LabelBean labelBean, int position) {
                // A toggle at index 9 (with maxCount 10) ends the folded list, so it offers to
                // show all with a down arrow. At any other index the list is taken as expanded,
                // and it offers to collapse with an up arrow.
                if (position == maxCount - 1) {//展开全部
                    holder.setText(R.id.tv_operate_name, BaseLibConfig.getString(R.string.sys_all));
                    Drawable downDrawable = context.getResources().getDrawable(
                            R.drawable.arrowdown);
                    // setCompoundDrawables draws a drawable within its own bounds, so the bounds
                    // are set to the minimum size first; with empty bounds the arrow would not
                    // appear.
                    downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(),
                            downDrawable.getMinimumHeight());
                    ((TextView) holder.getView(R.id.tv_operate_name)).setCompoundDrawables(null, null, downDrawable, null);
                } else {//收起
                    holder.setText(R.id.tv_operate_name, BaseLibConfig.getString(R.string.sys_collapse));
                    Drawable upDrawable = context.getResources().getDrawable(
                            R.drawable.arrowup);
                    upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
                    ((TextView) holder.getView(R.id.tv_operate_name)).setCompoundDrawables(null, null, upDrawable, null);
                }
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_fold_and_collapse;
            }
        });
    }

}
