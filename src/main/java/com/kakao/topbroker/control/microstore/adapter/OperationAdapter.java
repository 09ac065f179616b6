/*
 * Binds label entries into icon-and-name grid cells. When lastMore is set, the final cell is drawn
 * as a fixed "more" entry with a built-in icon and text in place of its bean's picture and name.
 * The badge and the tag still come from that bean, so the list must include a bean in the last
 * slot.
 */
package com.kakao.topbroker.control.microstore.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.support.utils.AbImageDisplay;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.LabelBean;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class OperationAdapter extends CommonRecyclerviewAdapter<LabelBean> {
    /**
     * Number of columns in the grid, used by OperationPagerAdapter when it builds each page.
     */
    public static final int COLUMN_COUNT = 5;
    private boolean lastMore;
    private int width;

    public OperationAdapter(Context context,boolean lastMore) {
        super(context, R.layout.item_micro_store_operation);
        this.lastMore = lastMore;
    }

    public boolean isLastMore() {
        return lastMore;
    }

    public void setLastMore(boolean lastMore) {
        this.lastMore = lastMore;
    }

    /**
     * A width of 0 or less leaves the layout's own width; a positive value fixes the name width
     * for every cell.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    protected void convert(ViewRecycleHolder holder, LabelBean labelBean, int position) {
        if (lastMore&&position == getItemCount()-1) {
            holder.setImageResource(R.id.img_icon, R.drawable.btn_weshop_morelist);
            holder.setText(R.id.tv_operation, mContext.getResources().getString(R.string.sys_more));
        } else {
            AbImageDisplay.displayImage(labelBean.getLabelPicUrl(), (ImageView) holder.getView(R.id.img_icon));
            holder.setText(R.id.tv_operation, labelBean.getLabelName());
        }
        TextView tvOperation = (TextView) holder.getView(R.id.tv_operation);
        if (width > 0) {
            // Assumes the name view sits in a LinearLayout, since its layout params are cast to
            // that type.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvOperation.getLayoutParams();
            layoutParams.width = width;
            tvOperation.setLayoutParams(layoutParams);
        }
        ImageView ivNew = (ImageView) holder.getView(R.id.iv_new);
        // "New" takes precedence over "hot", so a label flagged as both shows only the new badge.
        // INVISIBLE keeps the badge's space, so the cells stay aligned.
        if (labelBean.isNew()) {
            ivNew.setVisibility(View.VISIBLE);
            ivNew.setImageResource(R.drawable.ico_new);
        } else if (labelBean.isHot()) {
            ivNew.setVisibility(View.VISIBLE);
            ivNew.setImageResource(R.drawable.ico_hotflag);
        } else {
            ivNew.setVisibility(View.INVISIBLE);
        }
        // The bean is stored on the cell's root view so that code reading the tag can reach the
        // bound label.
        holder.getView(R.id.ll_parent).setTag(labelBean);
    }
}
