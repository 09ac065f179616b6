/*
 * Row holder for CommonAdapter that adds the last bound position to the inherited holder.
 */
package com.kakao.common.xRecycleView;

import android.content.Context;
import android.view.View;

import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

/**
 * CommonAdapter 的行（ViewRecycleHolder 加上所在位置）
 */
public class ViewHolder extends ViewRecycleHolder {
    /**
     * Package-private so CommonAdapter in the same package can set it on each bind. It holds the
     * position at the last bind.
     */
    int mItemPosition;

    public ViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public int getmItemPosition() {
        return mItemPosition;
    }
}
