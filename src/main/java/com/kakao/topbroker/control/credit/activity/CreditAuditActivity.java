/*
 * Collects a real name and an ID card number, asks the server for a verification string, and runs
 * the RPVerify real-identity flow with it. If the flow passes, the completion is reported back to
 * the server. While the user types, the number field inserts spaces after the sixth and fifteenth
 * characters, and getBizNo strips those spaces before upload. Only an AUDIT_PASS result leads to
 * auditFinish. On a "true" reply, auditFinish opens the status and success screens, broadcasts a
 * refresh, marks the cached user as authenticated, posts an EventBus event and closes this screen.
 */
package com.kakao.topbroker.control.credit.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.alibaba.security.realidentity.RPVerifyCheckEnvException;
import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.common.support.view.ClearableEditTextWithIcon;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.bean.post.UploadRealNameInfoParam;
import com.kakao.topbroker.http.apimanage.ICreditApi;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.dialog.NetWorkLoading;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import org.greenrobot.eventbus.EventBus;

/**
 * 实名认证:填写姓名和身份证号
 */
public class CreditAuditActivity extends CBaseActivity {
    //姓名输入框
    private ClearableEditTextWithIcon mEdtName;
    //身份证输入框
    private ClearableEditTextWithIcon mEdtNumber;
    //下一步
    private TextView mTvNext;

    /**
     * Takes an Activity rather than a Context because it calls startActivity on the caller
     * directly.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, CreditAuditActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_credit_audit);
    }

    @Override
    protected void initView() {
        mEdtName = (ClearableEditTextWithIcon) findViewById(R.id.edt_name);
        mEdtNumber = (ClearableEditTextWithIcon) findViewById(R.id.edt_number);
        mTvNext = (TextView) findViewById(R.id.tv_next);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this, true);
        headerBar.setLineVisibility(View.GONE)
                .setTitle(R.string.credit_audit)
                .setBackgroundColor(getResources().getColor(R.color.cl_fbfbfb));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        mTvNext.setOnClickListener(this);
        mEdtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Setting the text inside this callback triggers it again, and that second pass
                // finds the space already in place and does nothing. Example: typing a seventh
                // character after "110105" yields "110105 1". The fifteenth-position check runs
                // only once position 6 holds a space, so the spaces are added in order. The cursor
                // is moved to the end after each insertion.
                String str = s.toString();
                if (str.length() > 6 && !str.substring(6, 7).equals(" ")) {
                    String temp = str.substring(0, 6) + " " + str.substring(6, str.length());
                    mEdtNumber.setText(temp);
                    mEdtNumber.setSelection(temp.length());
                } else if (str.length() > 15 && !str.substring(15, 16).equals(" ")) {
                    String temp = str.substring(0, 15) + " " + str.substring(15, str.length());
                    // Capped at 20 characters: 6 characters, a space, 8 characters, a space and 4
                    // characters, which is 18 ID characters in total.
                    if (temp.length() > 20)
                        temp = temp.substring(0, 20);
                    mEdtNumber.setText(temp);
                    mEdtNumber.setSelection(temp.length());
                }

            }
        });
    }

    @Override
    public void widgetClick(View v) {
        if (v == mTvNext) {
            // Only checks that each field is non-empty. The name is checked first, and focus moves
            // to the first empty field.
            if (mEdtName.getText().length() <= 0) {
                AbToast.show(R.string.credit_audit_real_name_hits);
                mEdtName.requestFocus();
            } else if (mEdtNumber.getText().length() <= 0) {
                AbToast.show(R.string.credit_audit_real_num_hits);
                mEdtNumber.requestFocus();
            } else {
                getBizNo();
            }
        }
    }

    private void getBizNo() {
        UploadRealNameInfoParam contionsParam = new UploadRealNameInfoParam();
        // The broker id is kept as a string and is parsed to an int for the request; a non-numeric
        // value would make parseInt throw.
        contionsParam.setBrokerId(Integer.parseInt(AbUserCenter.getBrokerID()));
        // Removes the display spaces, so "110105 19900101 1234" is sent as "110105199001011234".
        contionsParam.setIdcardNumber(mEdtNumber.getText().toString().replace(" ", ""));
        contionsParam.setRealName(mEdtName.getText().toString());
        BaseBrokerApiManager.getInstance().create(ICreditApi.class)
                .getAuditInfoSdk(contionsParam)
                .compose(Transform.applyCommonTransform())
                .subscribe(new NetSubscriber<String>(new NetWorkLoading(CreditAuditActivity.this)) {

                    @Override
                    public void onNext(KKHttpResult<String> value) {
                        // The data of a successful reply is the string handed to RPVerify.start
                        // below.
                        if (value.getSuccessCode() == value.getCode()) {
                            try {
                                // checkEnvironment throws when the device cannot run the
                                // verification; the failure toast is shown and the flow stops
                                // before start is called.
                                RPVerify.checkEnvironment(CreditAuditActivity.this);
                            } catch (RPVerifyCheckEnvException e) {
                                e.printStackTrace();
                                AbToast.show(R.string.credit_audit_fail);
                                return;
                            }
                            RPVerify.start(CreditAuditActivity.this,  value.getData(), new RPEventListener() {
                                @Override
                                public void onFinish(RPResult rpResult, String s, String s1) {
                                    // Only AUDIT_PASS is handled; every other result ends the flow
                                    // silently on this screen.
                                    switch (rpResult) {
                                        case AUDIT_PASS:
                                            //验证通过
                                            auditFinish();
                                            break;
                                    }
                                }
                            });
                        }
                    }
                });
    }

    private void auditFinish() {
        // Reports completion with the arguments "true" and null, through the same common transform
        // and a new loading dialog.
        BaseBrokerApiManager.getInstance().create(ICreditApi.class)
                .auditFinish("true",null)
                .compose(Transform.applyCommonTransform())
                .subscribe(new NetSubscriber<String>(new NetWorkLoading(CreditAuditActivity.this)) {
                    @Override
                    public void onNext(KKHttpResult<String> value) {
                        // Both a success code and data equal to "true" are required; anything else
                        // shows the failure toast.
                        if (value.getSuccessCode() == value.getCode() && "true".equals(value.getData())) {
                            // The status screen opens first and the success screen after it, so
                            // the success screen ends up on top; finish then removes this form
                            // from the stack.
                            RealNameAuditActivity.start(mContext, 1);
                            //信用分刷新
                            BaseResponse baseResponse = new BaseResponse();
                            baseResponse.setCmd(50001);
                            TViewWatcher.newInstance().notifyAll(baseResponse);
                            CreditAuditSuccessActivity.start(CreditAuditActivity.this);
                            finish();
                            //如果是认证成功，则去掉 未认证字样
                            BrokerDetailBean user = AbUserCenter.getUser();
                            user.setIsAuth(1);
                            AbUserCenter.saveUserInfo(user);

                            BaseResponse baseResponse2 = new BaseResponse();
                            // Posts an EventBus event with what 219.
                            baseResponse2.setWhat(219);
                            EventBus.getDefault().post(baseResponse2);

                            AbUserCenter.getBrokerInfo();
                        } else {
                            AbToast.show(R.string.credit_audit_fail);
                        }
                    }
                });
    }
}
