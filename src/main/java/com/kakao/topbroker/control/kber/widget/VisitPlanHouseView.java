/*
 * Vertical LinearLayout built in code for one GuideHouseInfoBean. It holds two TextViews, the name
 * label in cl_333333 and the info label in cl_666666, with 10dp of top and bottom padding.
 */
package com.kakao.topbroker.control.kber.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.GuideHouseInfoBean;
import com.telnono.main.baseplatform.util.ScreenUtil;

/**
 * 带看安排里的一套房源：房源名称 + 房源信息
 */
public class VisitPlanHouseView extends LinearLayout {

    /**
     * house must not be null, because its two label fields are read directly.
     */
    public VisitPlanHouseView(Context context, GuideHouseInfoBean house) {
        super(context);
        setOrientation(VERTICAL);
        // dip2px turns 10dp into pixels for the current screen density.
        setPadding(0, ScreenUtil.dip2px(10), 0, ScreenUtil.dip2px(10));
        addView(label(context, house.houseNameLabel, R.color.cl_333333));
        addView(label(context, house.houseInfoLabel, R.color.cl_666666));
    }

    /**
     * Builds a TextView with the given text and a color resource id that is resolved through this
     * view's resources.
     */
    private TextView label(Context context, String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(getResources().getColor(color));
        return tv;
    }
}
