/*
 * Introductory step of real-name verification. Its next button opens CreditAuditActivity and
 * finishes this screen, so pressing back on the form returns to the screen that opened this step.
 */
package com.kakao.topbroker.control.credit.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.kakao.topbroker.R;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;

/**
 * 实名认证第一步
 */
public class CreditAuditStepOneActivity extends CBaseActivity {
    /**
     * The only control this step wires up; its click sends the user on to the form.
     */
    private TextView tv_next;

    /**
     * Starts this step with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CreditAuditStepOneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_credit_audit_step_one);
    }

    @Override
    protected void initView() {
        tv_next = findView(R.id.tv_next);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.add_score_item_1);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // The click on tv_next is handled in widgetClick below.
        setOnclickLis(tv_next, this);
    }

    @Override
    public void widgetClick(View v) {
        if (v == tv_next) {
            CreditAuditActivity.start(this);
            // Finishing after the form starts removes this step from the back stack.
            finish();
        }
    }
}
