/*
 * Binds IMActionPopupItem entries to the im_item_pop_action row layout for a RecyclerView adapter
 * base class. Each row shows the item's title on a white background. A top-special item is always
 * disabled; other items follow their isEnable flag, and isEnabled reports the same rule per
 * position. The action image is hidden in both states of mItemSelected.
 */
package com.telnono.main.baseplatform.view.pop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.R;
import com.telnono.main.baseplatform.view.pop.IMActionPopupItem;

public class PopActionAdapter extends CommonRecyclerviewAdapter<IMActionPopupItem> {

    public PopActionAdapter(Context context) {
        super(context, R.layout.im_item_pop_action);
    }

    @Override
    protected void convert(final ViewRecycleHolder holder, final IMActionPopupItem imActionPopupItem, final int position) {
        final TextView actionInfoLeft = (TextView) holder.getView(R.id.action_info);
        final ImageView actionImage = (ImageView)holder.getView(R.id.action_image);

        actionInfoLeft.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        // isTopSpecial takes priority over isEnable, so a top-special row stays disabled even when
        // isEnable is true.
        if (imActionPopupItem.isTopSpecial) {
            actionInfoLeft.setEnabled(false);

        }else {
            actionInfoLeft.setEnabled(imActionPopupItem.isEnable);
        }
        actionInfoLeft.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        actionInfoLeft.setText(imActionPopupItem.mTitle);

        if (imActionPopupItem.mItemSelected) {
            actionImage.setVisibility(View.GONE);
        } else {
            actionImage.setVisibility(View.GONE);
        }
    }
    @Override
    public boolean isEnabled(int position) {
        if (getItem(position).isTopSpecial) {
            return false;
        }
        return getItem(position).isEnable;
    }
}
