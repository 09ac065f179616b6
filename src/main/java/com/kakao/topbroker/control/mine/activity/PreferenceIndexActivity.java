/*
 * Entry screen for preference settings. It shows three option rows, and each row opens the region,
 * business or city preference screen in normal editing mode (0), not the setup flow.
 */
package com.kakao.topbroker.control.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.common.component.optionview.OptionsView;
import com.common.control.activity.CBaseActivity;
import com.kakao.topbroker.R;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;

public class PreferenceIndexActivity extends CBaseActivity {

    private OptionsView op_pf_region;
    private OptionsView op_pf_business;
    private OptionsView op_pf_city;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PreferenceIndexActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(BaseLibConfig.getString(R.string.pf_set)).setStatusBarFollow(true).setBackgroundResource(R.color.sys_white);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_preference_index);

    }

    @Override
    protected void initView() {
        op_pf_region = (OptionsView) findView(R.id.op_pf_region);
        op_pf_business = (OptionsView) findView(R.id.op_pf_business);
        op_pf_city = (OptionsView) findView(R.id.op_pf_city);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // Clicks go on the right-hand text parent of each option row; widgetClick tells them apart
        // by comparing the view object itself.
        op_pf_region.getRightTvParent().setOnClickListener(this);
        op_pf_business.getRightTvParent().setOnClickListener(this);
        op_pf_city.getRightTvParent().setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v == op_pf_region.getRightTvParent()) {
            PreferenceRegionActivity.start(this, PreferenceRegionActivity.MODE_NORMAL);

        } else if (v == op_pf_business.getRightTvParent()) {
            // 0 is passed as a plain number here; on the city screen it equals MODE_NORMAL.
            PreferenceBusinessActivity.start(this, 0);
        } else if (v == op_pf_city.getRightTvParent()) {
            PreferenceCityActivity.start(this, 0);

        }
    }
}
