/*
 * Drops down a list of SimpleSelectBean items below an anchor view, filling the screen from the
 * anchor's bottom edge downward. The SelectListView holder builds the content, takes the item
 * click callback and data, and later receives replacement data from resetDataToPlate. A tap on the
 * content's root view closes the popup. The constructor uses the holder right after
 * super(context), so the holder must already exist by then.
 */
package com.kakao.topbroker.support.pop;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

import com.common.bean.get.SimpleSelectBean;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.support.viewholder.SelectListView;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.rxlibui.component.pop.BasePopWindow;

import java.util.ArrayList;

public class SelectDataPop extends BasePopWindow implements View.OnClickListener {

    private SelectListView mAreaSelectListView;

    @Override
    protected View getConView(Context context) {
        mAreaSelectListView = new SelectListView();
        View pView = mAreaSelectListView.createView(context);
        //主要为了点击pop以外的地方关闭pop
        pView.setOnClickListener(this);
        setAnimationEable(false);
        return pView;
    }

    public SelectDataPop(Context context, SelectListView.OnItemSelectClick onItemClick, ArrayList<SimpleSelectBean> data) {
        super(context);
        mAreaSelectListView.setOnItemClick(onItemClick);
        mAreaSelectListView.setViewData(data);
    }


    public void resetDataToPlate(ArrayList<SimpleSelectBean> data, int subSelected) {
        // Null data is ignored and the current list stays.
        if (AbPreconditions.checkNotNullRetureBoolean(data)) {
            mAreaSelectListView.setViewData(data, subSelected);
        }
    }

    public ArrayList<SimpleSelectBean> getData() {
        return mAreaSelectListView.getDate();
    }

    public void showPop(View pView, int popMinWidth) {
        showAsDropDown(pView);
    }

    @Override
    public void showAsDropDown(View pView) {
        //计算填充屏幕
        Rect frame = new Rect();
        pView.getGlobalVisibleRect(frame);
        int height = pView.getResources().getDisplayMetrics().heightPixels;
        // Height is the screen height minus the anchor's bottom on screen: with 1920px and a
        // bottom at 300, the popup is 1620px tall.
        int heightVible = height - frame.bottom;
        this.setHeight(heightVible);
        // The height is set before showing so the window opens at that size.
        super.showAsDropDown(pView);
        VdsAgent.showAsDropDown((PopupWindow) this, pView);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        dismiss();
    }
}
