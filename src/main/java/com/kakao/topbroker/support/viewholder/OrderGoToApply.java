/*
 * Shows a popup with four application entries, each of which closes the popup and opens the
 * applicable-order list filtered by a type code. createView binds the entry views, and the host
 * supplies the close behaviour through setOnCloseLis, which must be called after createView
 * because rl_close is bound there.
 */
package com.kakao.topbroker.support.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.myorder.activity.ActMyCanApplyList;
import com.dorvono.dorvono.customview.baseviewhold.BaseViewHoldModle;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbViewUtil;

public class OrderGoToApply extends BaseViewHoldModle<String> implements View.OnClickListener {

    private View ll_wantBuy;
    private View ll_buy;
    private View ll_deal;
    private View ll_visit;
    private View rl_close;
    /**
     * Kept as an Activity because ActMyCanApplyList.startActMyApply is started from it.
     */
    private Activity context;

    @Override
    public View createView(Context context) {
        AbPreconditions.checkArgument(context instanceof Activity);
        this.context = (Activity) context;
        rootView = View.inflate(context, R.layout.pop_allapply, null);
        ll_visit = AbViewUtil.findView(rootView, R.id.ll_visit);
        ll_wantBuy = AbViewUtil.findView(rootView, R.id.ll_wantBuy);
        ll_buy = AbViewUtil.findView(rootView, R.id.ll_buy);
        ll_deal = AbViewUtil.findView(rootView, R.id.ll_deal);
        rl_close = AbViewUtil.findView(rootView, R.id.rl_close);
        AbViewUtil.setOnclickLis(ll_visit, this);
        AbViewUtil.setOnclickLis(ll_wantBuy, this);
        AbViewUtil.setOnclickLis(ll_buy, this);
        AbViewUtil.setOnclickLis(ll_deal, this);
        return rootView;
    }
    /**
     * The close view gets no listener of its own in createView, so closing works only after this
     * is set.
     */
    public void setOnCloseLis(View.OnClickListener listener){
        AbViewUtil.setOnclickLis(rl_close,listener);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Closing first runs the host's close listener before the next screen starts; if none is
        // set, performClick triggers no listener.
        rl_close.performClick();
        // Entry-to-type mapping: visit 2, want-buy 3, buy 4, deal 5.
        switch (v.getId()) {
            case R.id.ll_visit:
                gotToApply(2);

                break;
            case R.id.ll_wantBuy:
                gotToApply(3);
                break;
            case R.id.ll_buy:
                gotToApply(4);
                break;
            case R.id.ll_deal:
                gotToApply(5);
                break;
        }
    }

    public void gotToApply(int type) {
        ActMyCanApplyList.startActMyApply(context, type);
    }

}
