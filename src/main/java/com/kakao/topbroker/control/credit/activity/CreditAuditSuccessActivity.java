/*
 * Success screen that counts down from 5 once per second and then closes itself, or closes at once
 * when the submit button is tapped. A Handler reposts one Runnable that reads and decrements the
 * shared counter num. The screen shows 5, 4, 3, 2 and 1 at one-second intervals and finishes about
 * five seconds after initData. onDestroy zeroes num and removes the pending callback so no tick
 * runs after the screen is gone.
 */
package com.kakao.topbroker.control.credit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;

/**
 * 实名认证成功页面
 */

public class CreditAuditSuccessActivity extends CBaseActivity {
    //倒计时文案
    private TextView mTvContent;
    //完成
    private TextView mTvSubmit;

    public static void start(Context context) {
        Intent intent = new Intent(context, CreditAuditSuccessActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this, true);
        headerBar.setLineVisibility(View.GONE)
                .setTitle(R.string.credit_audit)
                .setBackgroundColor(getResources().getColor(R.color.cl_fbfbfb));
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_credit_audit_success);
    }

    @Override
    protected void initView() {
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void initData() {
        // Posted with no delay, so the first value, 5, appears immediately.
        handler.post(runnable);
    }

    @Override
    protected void setListener() {
        mTvSubmit.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // super.onClick keeps the base class's click handling before the submit check.
        super.onClick(v);
        if (v == mTvSubmit) {
            finish();
        }
    }

    private Handler handler = new Handler();
    private int num = 5;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (num > 0) {
                // The counter is turned into a string before it fills the countdown format.
                mTvContent.setText(String.format(getResources().getString(R.string.credit_audit_countdown), num + ""));
                --num;
                // Reposts itself; when num reaches 0 the next run finishes the activity instead of
                // reposting.
                handler.postDelayed(runnable, 1000);
            } else {
                CreditAuditSuccessActivity.this.finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Zeroing num means that any run still executing takes the finish branch instead of
        // reposting, and removeCallbacks drops the delayed run that is already queued.
        num = 0;
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
