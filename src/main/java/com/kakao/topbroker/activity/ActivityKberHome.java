/*
 * Hosts two order lists, unreceived and received, switched by a radio group in the header, plus a
 * back button and a link to the broker card screen. Checking a radio button is the only thing that
 * swaps content: the checked-change listener creates the matching fragment on first use, caches it
 * and replaces it into the content frame. setDefaultFragment picks the tab from the
 * ScanBrokerMatchRemind extra by checking a button, both at creation and when a new intent reaches
 * the running instance. For that check to show a fragment, the listener must be installed before
 * it runs.
 */
package com.kakao.topbroker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.fragment.kber.FragmentOrderReceive;
import com.kakao.topbroker.fragment.kber.FragmentOrderUnreceive;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.telnono.main.baseplatform.activity.BaseNewActivity;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;

public class ActivityKberHome extends BaseNewActivity {

    private RelativeLayout rlHead;
    private RelativeLayout rlBack;
    private RadioGroup rgStatus;
    private RadioButton rbUnreceive;
    private RadioButton rbReceived;
    private TextView tvMyCard;
    private TextView titleLine;
    private FrameLayout flContent;

    private static final int RECEIVE_POSION = 0;
    private static final int UNRECEIVE_POSION = 1;
    private FragmentOrderUnreceive mFragmentUnreceive;
    private FragmentOrderReceive mFragmentReceive;
    private static final String POSION_FRAMENT = "PositionFragment";

    /**
     * Boolean intent extra: true opens the received tab, while false or absent opens the
     * unreceived tab.
     */
    public static final String ScanBrokerMatchRemind = "ScanBrokerMatchRemind";

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_kber_receive_order);
    }

    @Override
    protected void initView() {
        rlHead = (RelativeLayout) findViewById(R.id.rl_head);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rgStatus = (RadioGroup) findViewById(R.id.rg_status);
        rbUnreceive = (RadioButton) findViewById(R.id.rb_unreceive);
        rbReceived = (RadioButton) findViewById(R.id.rb_received);
        tvMyCard = (TextView) findViewById(R.id.tv_my_card);
        titleLine = (TextView) findViewById(R.id.title_line);
        flContent = (FrameLayout) findViewById(R.id.fl_content);

        // Both views route to this activity's onClick.
        rlBack.setOnClickListener(this);
        tvMyCard.setOnClickListener(this);

        // Must precede setDefaultFragment, because checking a button loads a fragment only through
        // this listener; reversing the two calls would leave the frame empty.
        setListeners();

        setDefaultFragment(getIntent().getBooleanExtra(ScanBrokerMatchRemind, false));
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // RadioGroup.check does nothing for the already checked id, so when the requested tab is
        // already selected no fragment transaction runs.
        setDefaultFragment(intent.getBooleanExtra(ScanBrokerMatchRemind, false));
    }

    private void setDefaultFragment(boolean isReceived) {
        if (isReceived) {
            rgStatus.check(R.id.rb_received);
        } else
            rgStatus.check(R.id.rb_unreceive);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {

    }

    protected void setListeners() {
        rgStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                FragmentManager fragmentManager = getSupportFragmentManager();
                //2.开启事务
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                switch (checkedId) {
                    case R.id.rb_received:
                        // Created once and cached in the field, so switching back reuses the same
                        // instance; the replace call is evaluated as an argument to VdsAgent, and
                        // commitAllowingStateLoss lets the swap commit even after state is saved,
                        // such as from onNewIntent.
                        if (mFragmentReceive == null) {
                            mFragmentReceive = new FragmentOrderReceive();
                            Bundle bundle = new Bundle();
                            // The bundle argument marks which list this fragment is: 1 for
                            // received here, 0 for unreceived below.
                            bundle.putInt(POSION_FRAMENT, 1);
                            mFragmentReceive.setArguments(bundle);
                        }
                        //3.1 替换
                        VdsAgent.onFragmentTransactionReplace(transaction, R.id.fl_content, mFragmentReceive,
                                transaction.replace(R.id.fl_content, mFragmentReceive));
                        //4.提交事务
                        transaction.commitAllowingStateLoss();
                        break;
                    case R.id.rb_unreceive:
                        if (mFragmentUnreceive == null) {
                            mFragmentUnreceive = new FragmentOrderUnreceive();
                            Bundle bundle = new Bundle();
                            bundle.putInt(POSION_FRAMENT, 0);
                            mFragmentUnreceive.setArguments(bundle);
                        }
                        //3.1 替换
                        VdsAgent.onFragmentTransactionReplace(transaction, R.id.fl_content, mFragmentUnreceive,
                                transaction.replace(R.id.fl_content, mFragmentUnreceive));
                        //4.提交事务
                        transaction.commitAllowingStateLoss();
                        break;
                }
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Back closes the screen; the card link opens BrokerCardActivity through
        // ActivityManagerUtils.
        if (v.getId() == R.id.rl_back) {
            finish();
        } else if (v.getId() == R.id.tv_my_card) {
            Intent intent = new Intent(this, BrokerCardActivity.class);
            ActivityManagerUtils.getManager().goTo(this, intent);
        }
    }

    /**
     * Returns false, so no message is consumed here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onReceive(BaseResponse response) {

    }
}
