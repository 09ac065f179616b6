/*
 * First step of creating a listing: shows RentHouseInfoFragment, and on next verifies and saves it
 * before opening RentHouseDecActivity for result. When that activity returns RESULT_OK, this one
 * passes RESULT_OK up and finishes, so the whole chain closes back to the guide. The fragment is
 * also saved on every pause, and response code 60003 closes the screen.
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
import com.kakao.topbroker.control.secondhouse.fragment.RentHouseInfoFragment;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;

public class RentHouseInfoActivity extends CBaseActivity {
    /**
     * Request code for RentHouseDecActivity. It shares the value 0x01 with the guide's first step,
     * but it is matched only within this activity's own results.
     */
    public static final int REQUEST_NEXT = 0x01;

    private TextView mTvNext;
    private RentHouseInfoFragment rentHouseInfoFragment;

    public static void launch(Activity activity,int requestCode) {
        Intent intent = new Intent(activity, RentHouseInfoActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setLineVisibility(View.GONE).setStatusBarTrans(true).setNavigationAsBackButton();
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_rent_house_info);
    }

    @Override
    protected void initView() {
        mTvNext = (TextView) findViewById(R.id.tv_next);

        // The fragment is created in initView, so it already exists when setListener and onPause
        // run.
        rentHouseInfoFragment = RentHouseInfoFragment.getInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.fragment_content, rentHouseInfoFragment,
                transaction.replace(R.id.fragment_content, rentHouseInfoFragment));
        transaction.commit();
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onReceive(BaseResponse response) {
        super.onReceive(response);
        if (response != null) {
            // rent house was published
            if (response.getWhat() == 60003) {
                finish();
            }
        }
    }

    @Override
    protected void setListener() {
        mTvNext.setOnClickListener(this);
    }

    @Instrumented
    @Override
    public void onClick(View v){
        VdsAgent.onClick(this, v);
        super.onClick(v);
        if(v == mTvNext){
            // If verification fails, nothing is saved and the user stays on this screen.
            if (rentHouseInfoFragment != null && rentHouseInfoFragment.verify(true)) {
                rentHouseInfoFragment.save();
                RentHouseDecActivity.launch(this,REQUEST_NEXT);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the next screen being cancelled, leaves this screen open for
        // more edits.
        if(requestCode == REQUEST_NEXT && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onPause() {
        // Saving on pause keeps the edits even when the user leaves with back instead of next.
        if (rentHouseInfoFragment != null) {
            rentHouseInfoFragment.save();
        }
        super.onPause();
    }
}
