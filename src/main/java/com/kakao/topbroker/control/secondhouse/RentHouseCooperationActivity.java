/*
 * A step of the rent-request flow that hosts RentHouseCooperationFragment inside fragment_content.
 * The next button saves the fragment's input once verify(true) passes, then submits through the
 * RentHouseUtils singleton's addHouse. The fragment also saves on every pause, so input survives
 * leaving the screen without tapping next. Receiving event 60003 closes the screen.
 */
package com.kakao.topbroker.control.secondhouse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.secondhouse.fragment.RentHouseCooperationFragment;
import com.kakao.topbroker.control.secondhouse.utils.RentHouseUtils;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;

/**
 * 向别人求租-房源委托
 */

public class RentHouseCooperationActivity extends CBaseActivity {


    /**
     * Started for a result with the caller's request code.
     */
    public static void launch(Activity activity, int requestCode ) {
        Intent intent = new Intent(activity, RentHouseCooperationActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private TextView mTvNext;
    private RentHouseCooperationFragment rentHouseCooperationFragment;

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setLineVisibility(View.GONE)
                .setStatusBarTrans(true)
                .setNavigationAsBackButton();
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_rent_house_cooperation);
    }

    @Override
    protected void initView() {
        mTvNext = (TextView) findViewById(R.id.tv_next);
        // The fragment is created fresh each time the view is set up and replaces whatever is in
        // fragment_content.
        rentHouseCooperationFragment = RentHouseCooperationFragment.getInstance(false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        FragmentTransaction replaced = transaction.replace(R.id.fragment_content, rentHouseCooperationFragment);
        // The tracking hook is given the transaction and its replace result before the commit.
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.fragment_content, rentHouseCooperationFragment, replaced);
        replaced.commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onReceive(BaseResponse message) {
        super.onReceive(message);

        // 房源添加成功后关闭
        if (message != null){
            // Reacts only to what code 60003; other events are left to the superclass.
            if (message.getWhat() == 60003) {
                finish();
            }
        }
    }

    @Override
    protected void setListener() {
        mTvNext.setOnClickListener(this);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);

        if (v == mTvNext) {
            // Nothing is saved or submitted until verify passes.
            if (rentHouseCooperationFragment != null && rentHouseCooperationFragment.verify(true)) {
                rentHouseCooperationFragment.save();
                // save runs before addHouse, so whatever save records is in place when the
                // submission starts.
                RentHouseUtils.getInstance().addHouse(this, netWorkLoading);
            }
        }
    }

    @Override
    public void onPause() {
        if (rentHouseCooperationFragment != null) {
            // Saves before the superclass pause, so input is kept when the user leaves by back or
            // by switching apps.
            rentHouseCooperationFragment.save();
        }
        super.onPause();

    }
}
