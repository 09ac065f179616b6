/*
 * Shows image URLs as squares one third of the supplied screen width, loading each through Glide
 * with a default picture as placeholder and error image; a lone image keeps its layout scale type
 * instead of centre crop.
 */
package com.kakao.topbroker.control.customer.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.kakao.topbroker.R;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.rxlibui.component.superadapter.baseadapter.CommonBaseAdapter;
import com.dorvono.rxlibui.component.superadapter.baseadapter.ViewBaseHolder;

public class PictureAdapter  extends CommonBaseAdapter<String> {
    int screenWidth;
    public PictureAdapter(Context context, int screenWidth) {
        super(context, R.layout.item_picture);
        this.screenWidth = screenWidth;
    }

    @Override
    protected void convert(ViewBaseHolder holder, String s, int position) {
        ImageView tip = holder.getView(R.id.iv_picture);
        final ViewGroup.LayoutParams params = tip.getLayoutParams();
        tip.setLayoutParams(params);
        // The params object changed here is the one passed to setLayoutParams above; e.g. a width
        // of 1080 gives 360 by 360.
        params.height = screenWidth / 3;
        params.width = screenWidth / 3;
        tip.setBackgroundResource(0);
        // Centre crop applies only when there is more than one image.
        if (getCount() != 1) {
            tip.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Glide.with(BaseLibConfig.context).asBitmap().load(s)
                .placeholder(R.drawable.de_pic)
                .error(R.drawable.de_pic)
                .fitCenter()
                .into(tip);
    }

}
