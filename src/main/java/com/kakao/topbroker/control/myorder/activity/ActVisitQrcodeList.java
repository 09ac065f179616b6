/*
 * Shows one of two QR-code fragments in the fragment_content container, chosen by a two-button
 * radio group. Checking the left button sets isNew to true and the right one sets it false, and
 * each change calls switchFragment. switchFragment begins one transaction, hides whichever
 * fragments exist, then adds or shows the chosen one and commits. The transaction field is shared
 * with hideFragment, so hideFragment only works after switchFragment has begun a transaction.
 */
package com.kakao.topbroker.control.myorder.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentTransaction;

import com.common.control.activity.CBaseActivity;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.myorder.fragment.FragmentNewQRCode;
import com.kakao.topbroker.control.myorder.fragment.FragmentSecondQRCode;
import com.dorvono.rxlibui.component.headerbar.StatusBarCompat;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;

public class ActVisitQrcodeList extends CBaseActivity implements IPullRefreshLister{

    private LinearLayout mLlMain;
    private RelativeLayout mRlHeader;
    private RelativeLayout mRlBack;
    private RadioGroup mRgHouseType;
    private RadioButton mBtnLeft;
    private RadioButton mBtnRight;
    private RelativeLayout mRlScan;

    private FragmentNewQRCode fragmentNewQRCode;
    private FragmentSecondQRCode fragmentSecondQRCode;

    private FragmentTransaction transaction;
    /**
     * True selects the fragment tagged NEW and false the one tagged SECOND; switchFragment reads
     * it.
     */
    private boolean isNew;
    /**
     * Tags used both to add the fragments and to find them again in the fragment manager.
     */
    private static final String NEW = "new";
    private static final String SECOND = "second";

    @Override
    public void initHeaderBar() {
        super.initHeaderBar();

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_visit_qrcode);
    }

    @Override
    protected void initView() {
        mLlMain = (LinearLayout)findViewById( R.id.ll_main );
        mRlHeader = (RelativeLayout) findViewById(R.id.rl_header);
        mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
        mRgHouseType = (RadioGroup) findViewById(R.id.rg_house_type);
        mBtnLeft = (RadioButton) findViewById(R.id.btn_left);
        mBtnRight = (RadioButton) findViewById(R.id.btn_right);
        mRlScan = (RelativeLayout) findViewById(R.id.rl_scan);


        StatusBarCompat.translucentStatusBarWithColor(this,R.color.sys_white,mLlMain);
    }

    @Override
    protected void initData() {
        // Starts on the left option so the first switchFragment call adds the NEW fragment.
        isNew = true;
        mRgHouseType.check(R.id.btn_left);
        switchFragment();
    }

    @Override
    protected void setListener() {
        setOnclickLis(mRlBack, this);

        mRgHouseType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, @IdRes int checkId) {
                // Any other checked id leaves isNew unchanged, and the current fragment is shown
                // again.
                switch (checkId){
                    case R.id.btn_left:
                        isNew = true;
                        break;
                    case R.id.btn_right:
                        isNew = false;
                        break;
                }

                switchFragment();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs for every view first; only the back area closes the screen.
        if (v == mRlBack)
            finish();
    }

    /**
     * Adds hide operations to the transaction that switchFragment has just begun; fragments that
     * were never created are skipped.
     */
    private void hideFragment() {
        if (fragmentSecondQRCode != null) {
            transaction.hide(fragmentSecondQRCode);
        }

        if (fragmentNewQRCode != null) {
            transaction.hide(fragmentNewQRCode);
        }
    }

    public void switchFragment() {
        transaction = getSupportFragmentManager().beginTransaction();
        // The fields are null after the activity is recreated, but the manager may still hold the
        // fragments under their tags; taking them from there stops a second copy being added to
        // the container.
        if (fragmentNewQRCode == null) {
            fragmentNewQRCode = (FragmentNewQRCode) getSupportFragmentManager().findFragmentByTag(NEW);
        }
        if (fragmentSecondQRCode == null) {
            fragmentSecondQRCode = (FragmentSecondQRCode) getSupportFragmentManager().findFragmentByTag(SECOND);
        }
        hideFragment();
        if (isNew) {
            if (fragmentNewQRCode == null) {
                fragmentNewQRCode = new FragmentNewQRCode();
                transaction.add(R.id.fragment_content, fragmentNewQRCode, NEW);
            }
            else {
                // A fragment object that exists but is not attached is added again; an attached
                // one was hidden by hideFragment and is now shown.
                if (!fragmentNewQRCode.isAdded()) {
                    transaction.add(R.id.fragment_content, fragmentNewQRCode, NEW);
                }
                else {
                    transaction.show(fragmentNewQRCode);
                }
            }
        }
        else {
            if (fragmentSecondQRCode == null) {
                fragmentSecondQRCode = new FragmentSecondQRCode();
                transaction.add(R.id.fragment_content, fragmentSecondQRCode, SECOND);
            }
            else {
                if (!fragmentSecondQRCode.isAdded()) {
                    transaction.add(R.id.fragment_content, fragmentSecondQRCode, SECOND);
                }
                else {
                    transaction.show(fragmentSecondQRCode);
                }
            }
        }

        // The hides and the add or show go out in one commit, so only the chosen fragment is
        // visible after it runs.
        transaction.commit();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
