/*
 * Offers six share themes as thumbnails, with the first marked selected at creation. initData
 * builds the list and calls replaceAll itself. convert shows either the selection overlay and
 * check icon or the theme's name, depending on each item's select flag, and sizes the overlay to
 * the thumbnail after layout.
 */
package com.kakao.topbroker.control.credit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.ThemeItem;
import com.kakao.topbroker.support.view.FourCornersRoundImageView;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.ArrayList;
import java.util.List;

public class CreditThemeSelectAdapter extends CommonRecyclerviewAdapter<ThemeItem> {

    /**
     * Filled once in initData; it is the same list passed to replaceAll.
     */
    private List<ThemeItem> data = new ArrayList<>();

    public CreditThemeSelectAdapter(Context context) {
        super(context, R.layout.credit_share_theme_item);
        initData();
    }

    private void initData(){
        // Only the first item starts with select true; the other five start false.
        data.add(new ThemeItem(R.drawable.credit_share_t1_s,R.drawable.credit_share_t1,mContext.getString(R.string.credit_share_t1_name),true));
        data.add(new ThemeItem(R.drawable.credit_share_t2_s,R.drawable.credit_share_t2,mContext.getString(R.string.credit_share_t2_name),false));
        data.add(new ThemeItem(R.drawable.credit_share_t3_s,R.drawable.credit_share_t3,mContext.getString(R.string.credit_share_t3_name),false));
        data.add(new ThemeItem(R.drawable.credit_share_t4_s,R.drawable.credit_share_t4,mContext.getString(R.string.credit_share_t4_name),false));
        data.add(new ThemeItem(R.drawable.credit_share_t5_s,R.drawable.credit_share_t5,mContext.getString(R.string.credit_share_t5_name),false));
        data.add(new ThemeItem(R.drawable.credit_share_t6_s,R.drawable.credit_share_t6,mContext.getString(R.string.credit_share_t6_name),false));
        replaceAll(data);
    }

    @Override
    protected void convert(ViewRecycleHolder holder, ThemeItem item, int position) {
        final FourCornersRoundImageView img_theme = holder.getView(R.id.img_theme);
        final View view_select = holder.getView(R.id.view_select);
        ImageView img_select = holder.getView(R.id.img_select);
        TextView tv_title = holder.getView(R.id.tv_title);

        // 选中遮罩与主题图片保持同样大小
        img_theme.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = view_select.getLayoutParams();
                params.width = img_theme.getWidth();
                params.height = img_theme.getHeight();
                view_select.setLayoutParams(params);
            }
        });


        img_theme.setImageResource(item.imgThumbId);
        // A selected row hides the title without setting its text. An unselected row sets the
        // title every time, since a recycled row may hold another theme's name.
        if(item.select){
            img_select.setVisibility(View.VISIBLE);
            view_select.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
        }else {
            img_select.setVisibility(View.GONE);
            view_select.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(item.name);
        }
    }
}
