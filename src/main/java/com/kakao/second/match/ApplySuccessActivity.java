/*
 * Shows a static screen under the apply-cooperation header title with a bottom divider line and
 * one button. Pressing the button opens CooperationListActivity and finishes this screen. initView
 * and initData do nothing because the layout needs no data.
 */
package com.kakao.second.match;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.common.control.activity.CBaseActivity;
import com.kakao.second.cooperation.CooperationListActivity;
import com.telsarel.broker.R;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.helper.KJActivityManager;

public class ApplySuccessActivity extends CBaseActivity {

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_apply_cooperation_success);
    }

    public static void startSelf(Activity activtiy) {
        KJActivityManager.create().goTo(activtiy, new Intent(activtiy, ApplySuccessActivity.class));
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this)
                .setTitle(getString(R.string.house_match_apply_cooperation))
                .setLineVisibility(View.VISIBLE);

    }

    @Override
    protected void setListener() {
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KJActivityManager.create().goTo(ApplySuccessActivity.this, new Intent(ApplySuccessActivity.this, CooperationListActivity.class));
                // Finishing right after opening the list removes this screen from the back stack,
                // so Back from the list does not return here.
                finish();
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

}
