/*
 * The basic-info step of the rent listing flow, hosting RentHouseDetailsFragment inside
 * fragment_content. The next button saves the fragment and opens RentHouseCooperationActivity
 * under REQUEST_NEXT; the fragment also saves on every pause. When that step returns RESULT_OK,
 * this screen also sets RESULT_OK and finishes, passing the success back to its own caller.
 * Receiving event 60003 closes it as well.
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
import com.kakao.topbroker.control.secondhouse.fragment.RentHouseDetailsFragment;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;

/**
 * 出租信息- 基本信息
 */

public class RentHouseDetailsActivity extends CBaseActivity {

    /**
     * Request code for the following step, matched in onActivityResult.
     */
    public static final int REQUEST_NEXT = 1;


    public static void launch(Activity activity, int requestCode ) {
        Intent intent = new Intent(activity, RentHouseDetailsActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private TextView mTvNext;
    private RentHouseDetailsFragment rentHouseDetailsFragment;

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setLineVisibility(View.GONE)
                .setStatusBarTrans(true)
                .setNavigationAsBackButton();
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_rent_house_details);
    }

    @Override
    protected void initView() {
        mTvNext = (TextView) findViewById(R.id.tv_next);
        // The fragment is created fresh each time the view is set up and replaces the contents of
        // fragment_content.
        rentHouseDetailsFragment = RentHouseDetailsFragment.getInstance(false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        FragmentTransaction replaced = transaction.replace(R.id.fragment_content, rentHouseDetailsFragment);
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.fragment_content, rentHouseDetailsFragment, replaced);
        replaced.commit();
    }

    @Override
    protected void initData() {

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
            // No verify call is made at this step; the input is saved and the flow moves on.
            if (rentHouseDetailsFragment != null) {
                rentHouseDetailsFragment.save();
                RentHouseCooperationActivity.launch(this, REQUEST_NEXT);
            }
        }
    }

    @Override
    public void onReceive(BaseResponse message) {
        super.onReceive(message);

        // 房源添加成功后关闭
        if (message != null){
            if (message.getWhat() == 60003) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and cancelled results, keep this screen open for further editing.
        if (requestCode == REQUEST_NEXT && resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onPause() {
        if (rentHouseDetailsFragment != null) {
            // Saves before the superclass pause, so edits persist across leaving the screen.
            rentHouseDetailsFragment.save();
        }
        super.onPause();

    }
}
