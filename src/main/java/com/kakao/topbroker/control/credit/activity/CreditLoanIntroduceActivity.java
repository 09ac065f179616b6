/*
 * Shows the credit loan introduction screen, whose only action is a next button that opens
 * CreditLoanAuditInfoActivity and closes this screen.
 */
package com.kakao.topbroker.control.credit.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;

public class CreditLoanIntroduceActivity extends CBaseActivity {
    private TextView tv_next;
    /**
     * Starts with no extras, since this screen reads no input.
     */
    public static void start(Context context){
        Intent intent=new Intent(context, CreditLoanIntroduceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_credit_loan_introduce);
    }

    @Override
    protected void initView() {
        tv_next= (TextView) findView(R.id.tv_next);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.credit_loan_title);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        setOnclickLis(tv_next,this);
    }
    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO SDK before handling it.
        VdsAgent.onClick(this, v);
        if (v.getId()==R.id.tv_next){
            //进入下一个页面
            CreditLoanAuditInfoActivity.start(this);
            // Finishing after starting the audit screen removes the introduction from the back
            // stack, so going back from the audit screen does not return here.
            finish();
        }
    }
}
