/*
 * Inflates a layout with a quick-recommend button and gives that button a default listener, which
 * opens HideRecommendActivity through a page-rights check. After createView, setClickLis lets a
 * caller attach a different listener to the same button.
 */
package com.kakao.topbroker.support.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.rightmanage.PageName;
import com.common.rightmanage.parsexml.SAXOperateXmlRight;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.recommend.activity.HideRecommendActivity;
import com.dorvono.dorvono.customview.baseviewhold.BaseViewHoldModle;
import com.dorvono.dorvono.utils.AbViewUtil;

/**
 * 我的业绩空布局
 */
public class AchieveNoneHolder extends BaseViewHoldModle<String> {
    private TextView tv_fast_recommend;
    private Context context;

    @Override
    public View createView(Context context) {
        this.context = context;
        rootView = View.inflate(context, R.layout.holder_achieve_none, null);
        tv_fast_recommend = (TextView) AbViewUtil.findView(rootView, R.id.tv_fast_recommend);

        /**
         * 快速推荐
         */
        setClickLis(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent();
                intent.setClass(context, HideRecommendActivity.class);
                // The intent goes to checkPageRight together with the recommend-customer page key
                // instead of being started directly. The context must be an Activity for this cast
                // to work.
                SAXOperateXmlRight.checkPageRight((Activity) context, PageName.RECOMMEND_CUSTOMER.getValue(), intent);
            }
        });


        return rootView;
    }


    /**
     * Only works after createView, because tv_fast_recommend is assigned there.
     */
    public void setClickLis(View.OnClickListener lis) {
        AbViewUtil.setOnclickLis(tv_fast_recommend, lis);
    }
}
