/*
 * Shows the result screen of operator verification. start() puts an AddLoanBean into the intent,
 * and initData reads it back and fills the single phone option with the broker's phone number
 * after masking it.
 */
package com.kakao.topbroker.control.credit.activity;

import android.content.Context;
import android.content.Intent;

import com.common.component.optionview.OptionsView;
import com.common.control.activity.CBaseActivity;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.post.AddLoanBean;
import com.kakao.topbroker.support.utils.PhoneUtils;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;

/**
 * 运营商授权结果
 */
public class OperatorVerifyResultActivity extends CBaseActivity {

    private static final String KEY_ADD_LOAN = "keyaddloan";

    /**
     * Serializes addLoanBean under KEY_ADD_LOAN, which is the only extra this screen reads.
     */
    public static void start(Context context, AddLoanBean addLoanBean) {
        Intent intent = new Intent(context, OperatorVerifyResultActivity.class);
        intent.putExtra(KEY_ADD_LOAN, addLoanBean);
        context.startActivity(intent);
    }

    private OptionsView optv_phone;

    private AddLoanBean mAddLoanBean;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_operator_verify_result);
    }

    @Override
    protected void initView() {
        optv_phone = (OptionsView) findView(R.id.optv_phone);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.operator_verify);
    }

    @Override
    protected void initData() {
        mAddLoanBean = (AddLoanBean) getIntent().getSerializableExtra(KEY_ADD_LOAN);
        // The bean is used without a null check, so start() must have been given a non-null
        // AddLoanBean. The phone goes through PhoneUtils.hidePhoneSecret, unlike Step One, which
        // shows it unmasked.
        optv_phone.setRightText(PhoneUtils.hidePhoneSecret(mAddLoanBean.getBrokerPhone()));
    }

    @Override
    protected void setListener() {

    }
}
