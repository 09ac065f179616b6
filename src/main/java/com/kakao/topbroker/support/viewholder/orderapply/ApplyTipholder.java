/*
 * Shows an optional tip line under an apply form. The tip starts hidden, and setViewData either
 * hides it for empty text or shows the rollback hint string followed directly by the given text.
 */
package com.kakao.topbroker.support.viewholder.orderapply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.customview.baseviewhold.BaseViewHoldModle;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbViewUtil;

public class ApplyTipholder extends BaseViewHoldModle<String> {

    private TextView tv_tip;
    @Override
    public View createView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.apply_compile_form_tip, null);
        tv_tip=AbViewUtil.findView(rootView,R.id.tv_tip);
        // Hidden by default, so nothing shows until setViewData receives non-empty text.
        tv_tip.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void setViewData(String s) {
        super.setViewData(s);
        if (AbStringUtils.isEmpty(s)){
            tv_tip.setVisibility(View.GONE);
        }else{
            tv_tip.setVisibility(View.VISIBLE);

            tv_tip.setText(BaseLibConfig.getString(R.string.tb_rollback_hint) + s);
        }
    }
}
