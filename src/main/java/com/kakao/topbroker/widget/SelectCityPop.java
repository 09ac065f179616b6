/*
 * Popup around an AreaSelectListView for two-level selection. getConView builds that view and
 * makes its root's click dismiss the popup. The constructors use the field right after
 * super(context), so they rely on the base class calling getConView during construction.
 * showAsDropDown sizes the popup from the anchor's bottom edge to the screen height before
 * showing, and both showing and clicks are reported to VdsAgent.
 */
package com.kakao.topbroker.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.vo.CustomerAreaDetailBean;
import com.kakao.topbroker.support.viewholder.AreaSelectListView;
import com.dorvono.rxlibui.component.pop.BasePopWindow;

import java.util.ArrayList;

/**
 * 区域/板块（或城市/区域）两级选择弹框：从锚点向下铺到屏幕底部，点列表外关闭。
 */
public class SelectCityPop extends BasePopWindow implements View.OnClickListener {

    /**
     * Set only in getConView during super(context); adding an initializer here would reset it
     * after super returns and break the constructor.
     */
    private AreaSelectListView mAreaSelectListView;

    @Override
    protected View getConView(Context context) {
        mAreaSelectListView = new AreaSelectListView();
        View pView = mAreaSelectListView.createView(context);
        //点击pop以外的地方关闭pop
        pView.setOnClickListener(this);
        setAnimationEable(false);
        return pView;
    }

    public SelectCityPop(Context context, AreaSelectListView.OnItemClick onItemClick, ArrayList<CustomerAreaDetailBean> data) {
        // isHide false and selectCityId -1, which falls in the no-preselection range.
        this(context, onItemClick, data, false, -1);
    }

    /**
     * @param isHide       true 时不加“全部”父项，而在子列表前加“全部”
     * @param selectCityId 预选的父项 id，0 及以下为不预选
     */
    public SelectCityPop(Context context, AreaSelectListView.OnItemClick onItemClick, ArrayList<CustomerAreaDetailBean> data,
                         boolean isHide, int selectCityId) {
        super(context);
        mAreaSelectListView.setOnItemClick(onItemClick);
        // 两项都要在 setViewData 之前设好
        mAreaSelectListView.setHide(isHide);
        mAreaSelectListView.setSelectCityId(selectCityId);
        mAreaSelectListView.setViewData(data);
    }

    public void show(View pView) {
        // Routes through the override, so the height adjustment applies.
        showAsDropDown(pView);
    }

    @Override
    public void showAsDropDown(View pView) {
        //高度为锚点以下到屏幕底部
        Rect frame = new Rect();
        pView.getGlobalVisibleRect(frame);
        int height = pView.getResources().getDisplayMetrics().heightPixels;
        // E.g. a 1920px screen with the anchor's bottom at 400 gives a 1520px popup.
        this.setHeight(height - frame.bottom);
        super.showAsDropDown(pView);
        // Called after the base show; the cast selects the PopupWindow overload.
        VdsAgent.showAsDropDown((PopupWindow) this, pView);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Dismisses on every click reaching the root, without checking which view it was.
        dismiss();
    }
}
