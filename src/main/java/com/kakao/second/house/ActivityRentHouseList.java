/*
 * Hosts a single FragmentSelectRentHouse under the tag house_rent, built with 0 and the nimId
 * extra passed by start. initData reads the id, reuses or creates the fragment, and commits one
 * transaction that adds or shows it. The only handled click is back.
 */
package com.kakao.second.house;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.kakao.second.house.fragment.FragmentSelectRentHouse;
import com.telsarel.broker.R;
import com.dorvono.rxlibui.support.helper.KJActivityManager;

public class ActivityRentHouseList extends CBaseActivity {

    private RelativeLayout rl_back;
    private FragmentTransaction transaction;
    private static final String TAG_RENT = "house_rent";
    private FragmentSelectRentHouse fragmentRentHouse;
    /**
     * Comes from the nimId extra in initData. It is null if the activity was launched without that
     * extra, and it is handed to the fragment unchanged.
     */
    private String nimId;

    public static void start(Activity activity, String nimId) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivityRentHouseList.class);
        intent.putExtra("nimId", nimId);
        KJActivityManager.create().goTo(activity, intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_rent_house_list);
    }

    @Override
    protected void initView() {
        rl_back = findView(R.id.rl_back);
    }

    @Override
    protected void initData() {
        nimId = getIntent().getStringExtra("nimId");
        FragmentManager fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // The field is taken from a fragment the manager restored, else created here. The isAdded
        // and show branches apply to a restored fragment or a later call.
        if (fragmentRentHouse == null) {
            fragmentRentHouse = (FragmentSelectRentHouse) fragmentManager.findFragmentByTag(TAG_RENT);
        }
        if (fragmentRentHouse == null) {
            // The fragment gets 0 and the id. The id is only used on creation, so a fragment
            // reused from the manager keeps whatever id it was built with.
            fragmentRentHouse = FragmentSelectRentHouse.newInstance(0, nimId);
            VdsAgent.onFragmentTransactionAdd(transaction, R.id.fragment_content, fragmentRentHouse, TAG_RENT,
                    transaction.add(R.id.fragment_content, fragmentRentHouse, TAG_RENT));
        } else {
            if (!fragmentRentHouse.isAdded()) {
                VdsAgent.onFragmentTransactionAdd(transaction, R.id.fragment_content, fragmentRentHouse, TAG_RENT,
                        transaction.add(R.id.fragment_content, fragmentRentHouse, TAG_RENT));
            } else {
                VdsAgent.onFragmentShow(transaction, fragmentRentHouse, transaction.show(fragmentRentHouse));
            }
        }
        // Commits the add or show queued in the branches above. Without this call the container
        // stays empty.
        transaction.commit();
    }

    @Override
    protected void setListener() {
        setOnclickLis(rl_back, this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Only rl_back is registered in setListener, so any other id falls through.
        switch (v.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
        }
    }
}
