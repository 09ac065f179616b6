/*
 * Shows the view built by OrderGoToApply as a pop-up with animation turned off. Its close control
 * dismisses it.
 */
package com.kakao.topbroker.support.pop;

import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.support.viewholder.OrderGoToApply;
import com.dorvono.rxlibui.component.pop.BasePopWindow;

public class GoToApplyPop extends BasePopWindow implements View.OnClickListener {

    public GoToApplyPop(Context context) {

        super(context);


    }

    /**
     * Overridden with an empty body, so the base class's background step does not run.
     */
    @Override
    protected void setContentViewBackground(){

    }

    @Override
    protected View getConView(Context context) {
        OrderGoToApply goToApply = new OrderGoToApply();
        View rootView = goToApply.createView(context);

        // Makes the root clickable, so taps on it are handled here and do nothing.
        rootView.setOnClickListener(this);
        goToApply.setOnCloseLis(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
        setAnimationEable(false);
        return rootView;
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }
}
