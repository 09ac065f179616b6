/*
 * Runs the first step of operator verification: the broker confirms the phone number and enters
 * the phone service password, and the login response decides what happens next. CCOM1000 returns
 * RESULT_OK at once, CCOM3069 opens Step Two with the same parameter bean, and CCOM3014 opens Step
 * Three with the request id. Step One is not finished when those screens open, so it waits
 * underneath and completes when a BaseResponse with cmd 30007 reaches onReceive. The caller of
 * startForResult gets the entered password back in the "phonePwd" extra.
 */
package com.kakao.topbroker.control.credit.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.component.optionview.OptionsView;
import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbUserCenter;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.CreditAuditInfoBean;
import com.kakao.topbroker.bean.post.AddLoanBean;
import com.kakao.topbroker.bean.post.LoginTeleOperatorParam;
import com.kakao.topbroker.bean.post.LoginTeleOperatorResult;
import com.kakao.topbroker.control.credit.data.OperatorCode;
import com.kakao.topbroker.http.apiInterface.CreditApi;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbPhoneFormatCheckUtils;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.StringUtil;

/**
 * 运营商验证第一步
 */
public class OperatorVerifyStepOneActivity extends CBaseActivity {

    private static final String KEY_CREDIT_INFO = "keycreditinfo";
    private static final String KEY_ADD_LOAN = "keyaddloan";

    /**
     * Both beans are required: initData reads the phone from addLoanBean, and loginOperator reads
     * the ID number from creditAuditInfoBean, with no null check on either.
     */
    public static void startForResult(Activity activity, int requestCode, CreditAuditInfoBean creditAuditInfoBean,
            AddLoanBean addLoanBean) {
        Intent intent = new Intent(activity, OperatorVerifyStepOneActivity.class);
        intent.putExtra(KEY_CREDIT_INFO, creditAuditInfoBean);
        intent.putExtra(KEY_ADD_LOAN, addLoanBean);
        activity.startActivityForResult(intent, requestCode);
    }

    private OptionsView optv_bank_bind_phone;
    private OptionsView optv_phone_pwd;
    private TextView tv_next;

    private CreditAuditInfoBean mCreditAuditInfoBean;
    private AddLoanBean mAddLoanBean;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_operator_verify_step_one);
    }

    @Override
    protected void initView() {
        optv_bank_bind_phone = (OptionsView) findView(R.id.optv_bank_bind_phone);
        optv_phone_pwd = (OptionsView) findView(R.id.optv_phone_pwd);
        tv_next = (TextView) findView(R.id.tv_next);

        optv_phone_pwd.setRightTextLength(8);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.operator_verify);
    }

    @Override
    protected void initData() {
        mCreditAuditInfoBean = (CreditAuditInfoBean) getIntent().getSerializableExtra(KEY_CREDIT_INFO);
        mAddLoanBean = (AddLoanBean) getIntent().getSerializableExtra(KEY_ADD_LOAN);
        // Prefills the editable phone from the loan bean. The user may change it, and the edited
        // value, not the bean's, is the one validated and sent.
        optv_bank_bind_phone.setRightText(mAddLoanBean.getBrokerPhone());
    }

    @Override
    public void onReceive(BaseResponse res) {
        // 30007 is the cmd that Step Two and Step Three post on the default EventBus after their
        // own CCOM1000 result. Receiving it returns the same "phonePwd" result as a direct success
        // here.
        if (res.getCmd() == 30007) { // 运营商验证成功
            Intent intent = new Intent();
            intent.putExtra("phonePwd", optv_phone_pwd.getRightText());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void setListener() {
        setOnclickLis(tv_next, this);
    }

    @Override
    public void widgetClick(View v) {
        // The checks run in order and stop at the first failure, focusing the field at fault:
        // empty phone, then a phone rejected by isChinaPhoneLegal, then an empty password.
        if (v == tv_next) {
            if (StringUtil.isNull(optv_bank_bind_phone.getRightText())) {
                AbToast.show(R.string.tb_phone_number_input);
                optv_bank_bind_phone.getRightTv().requestFocus();
                return;
            }
            if (!AbPhoneFormatCheckUtils.getInstance().isChinaPhoneLegal(optv_bank_bind_phone.getRightText())) {
                AbToast.show(R.string.register_phone_not_right);
                optv_bank_bind_phone.getRightTv().requestFocus();
                return;
            }
            if (StringUtil.isNull(optv_phone_pwd.getRightText())) {
                AbToast.show(getString(R.string.sys_please_input) + getString(R.string.sys_cellphone_pwd));
                optv_phone_pwd.getRightTv().requestFocus();
                return;
            }
            loginOperator();
        }
    }

    private void loginOperator() {
        // The bean is final because the subscriber fills in requestId after the response and then
        // hands this same object to Step Two, which reuses it for its own login call.
        final LoginTeleOperatorParam bean = new LoginTeleOperatorParam();
        bean.setIdNumber(mCreditAuditInfoBean.getIdNumber());
        // The name comes from the logged-in user, not from either intent bean.
        bean.setName(AbUserCenter.getUser().getBrokerName());
        bean.setBrokerPhone(optv_bank_bind_phone.getRightText());
        bean.setStaticPasswd(optv_phone_pwd.getRightText());
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance().loginOperator(bean),
                new NetSubscriber<LoginTeleOperatorResult>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<LoginTeleOperatorResult> t) {
                        LoginTeleOperatorResult data = t.getData();
                        bean.setRequestId(data.getRequestId());
                        if (OperatorCode.CCOM1000.code.equals(data.getOriginCode())) {
                            Intent intent = new Intent();
                            intent.putExtra("phonePwd", optv_phone_pwd.getRightText());
                            setResult(RESULT_OK, intent);
                            finish();
                        } else if (OperatorCode.CCOM3069.code.equals(data.getOriginCode())) {
                            OperatorVerifyStepTwoActivity.start(mContext, bean);
                        } else if (OperatorCode.CCOM3014.code.equals(data.getOriginCode())) {
                            OperatorVerifyStepThreeActivity.start(mContext, data.getRequestId());
                        } else {
                            AbToast.show(data.getDesc());
                        }
                    }
                });
    }
}
