/*
 * Plain string tag adapter for FlowTagLayout that never reports a selected position and, unless
 * told to ignore it, paints each tag with a rounded background built in code.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.kakao.topbroker.R;
import com.dorvono.dorvono.component.flowlayout.OnInitSelectedPosition;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbDrawableUtil;
import com.dorvono.rxlibui.component.superadapter.baseadapter.CommonBaseAdapter;
import com.dorvono.rxlibui.component.superadapter.baseadapter.ViewBaseHolder;

public class EstateTagAdapter extends CommonBaseAdapter<String> implements OnInitSelectedPosition {

    /**
     * False by default, so the two-argument constructor keeps the generated background.
     */
    boolean ignoreBackground = false;
    public EstateTagAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public EstateTagAdapter(Context context, int layoutId,boolean ignoreBackground) {
        super(context, layoutId);
        this.ignoreBackground = ignoreBackground;
    }

    @Override
    protected void convert(ViewBaseHolder holder, String s, int position) {
        if(!ignoreBackground) {
            // The background is rebuilt on each bind with the building_detail_tag_2 colour and a
            // corner radius of 2; when ignoreBackground is true, the layout's own background is
            // left as it is.
            GradientDrawable gradientDrawable = new AbDrawableUtil(BaseLibConfig.context).setBackgroundColor(R.color.building_detail_tag_2).setCornerRadii(2).build();
            holder.getView(R.id.tv_tag).setBackgroundDrawable(gradientDrawable);
        }
        holder.setText(R.id.tv_tag,s);
    }

    @Override
    public boolean isSelectedPosition(int position) {
        // Always false, so the flow layout starts with no tag selected.
        return false;
    }
}
