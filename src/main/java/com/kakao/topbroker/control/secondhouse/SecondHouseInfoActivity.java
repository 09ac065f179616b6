/*
 * Hosts SecondHouseInfoFragment as the basic-info step of adding a listing, started for a result
 * by the guide screen. Next verifies and saves the fragment, then opens SecondHouseDecActivity.
 * When that screen returns RESULT_OK, this one saves again, reports RESULT_OK and finishes. The
 * fragment also saves on every pause.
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
import com.kakao.topbroker.control.secondhouse.fragment.SecondHouseInfoFragment;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;

/**
 * 房源基本信息
 */
public class SecondHouseInfoActivity extends CBaseActivity {

    /**
     * Uses startActivityForResult so the caller receives this screen's RESULT_OK.
     */
    public static void launch(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SecondHouseInfoActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private TextView mTvNext;
     private SecondHouseInfoFragment secondHouseInfoFragment;

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setLineVisibility(View.GONE).setStatusBarTrans(true).setNavigationAsBackButton();
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_second_house_info);
    }

    @Override
    public void onReceive(BaseResponse response) {
        super.onReceive(response);
        if (response != null) {
            switch (response.getWhat()) {
                // Event code 60001 closes this screen, as it does the guide screen.
                case 60001:
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void initView() {
        mTvNext = findViewById(R.id.tv_next);
        // The fragment is created with false here, while the edit screen passes true.
        secondHouseInfoFragment = SecondHouseInfoFragment.getInstance(false);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        FragmentTransaction replaced = fragmentTransaction.replace(R.id.fragment_content, secondHouseInfoFragment);
        VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.fragment_content, secondHouseInfoFragment, replaced);
        replaced.commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        mTvNext.setOnClickListener(this);
    }

    public static final int REQUEST_NEXT = 0x1;

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        if (v == mTvNext) {
            // Saving and moving on happen only when verify(true) passes.
            if (secondHouseInfoFragment != null && secondHouseInfoFragment.verify(true)) {
                secondHouseInfoFragment.save();
                SecondHouseDecActivity.launch(this, REQUEST_NEXT);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A success from the next screen is passed up with setResult before finish; any other
        // result keeps this screen open.
        if (requestCode == REQUEST_NEXT && resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK);
            if (secondHouseInfoFragment != null) {
                secondHouseInfoFragment.save();
            }
            finish();
        }
    }

    @Override
    public void onPause() {
        // Saves whenever the screen leaves the foreground, including when SecondHouseDecActivity
        // opens on top of it.
        if (secondHouseInfoFragment != null) {
            secondHouseInfoFragment.save();
        }
        super.onPause();
    }

}
