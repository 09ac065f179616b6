/*
 * Runs the credit loan audit checklist screen with four steps: real-name, personal info, bank card
 * and operator verification. It decides when the user may go on to choose a loan amount. initData
 * restores a per-broker AddLoanBean draft from shared storage, stamps it with the start time and
 * GPS city, and fires three requests whose answers fill in the draft and the step flags. Each
 * sub-screen sends its result back through onActivityResult, and the real-name state can also
 * arrive as a bus event. After each step changes, verifyALL recomputes whether the next button is
 * enabled.
 */
package com.kakao.topbroker.control.credit.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.common.component.optionview.OptionsView;
import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbUserCenter;
import com.common.support.utils.PreferencesUtil;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.CreditScoreEachAspectDTO;
import com.kakao.topbroker.bean.app.RealNameStatInfoDTO;
import com.kakao.topbroker.bean.get.CreditAuditInfoBean;
import com.kakao.topbroker.bean.post.AddLoanBean;
import com.kakao.topbroker.http.apiInterface.CreditApi;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.StringUtil;
import com.telnono.main.baseplatform.view.XiaoGuanButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CreditLoanAuditInfoActivity extends CBaseActivity {
    private OptionsView ov_realname_audit;
    private OptionsView ov_person_info;
    private OptionsView ov_bank_info;
    private OptionsView ov_operator_info;
    private XiaoGuanButton btn_next;
    /**
     * Step flags. Personal info, bank and operator decide the next button; real-name only gates
     * opening the personal info screen.
     */
    private boolean mPersonalInfoAudit;
    private boolean mBankBind;
    private boolean mOperatorAudit;
    private boolean mIsRealName;
    /**
     * Loan application draft handed to every sub-step and finally to the amount screen; it
     * collects fields from the cache, the server and each returned step.
     */
    private AddLoanBean mAddLoanBean;
    /**
     * Server-side audit data, set only when getCreditAuditInfo succeeds, so a step opened before
     * that response is passed null.
     */
    private CreditAuditInfoBean mCreditAuditInfo;
    private View line3;
    private static String PHONE_PWD = "ssphonePwd";
    private static String OPERATOR_TIME = "ssOPERATOR_TIME";


    public static void start(Context context) {
        Intent intent = new Intent(context, CreditLoanAuditInfoActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_credit_loan_audit_info);
    }

    @Override
    protected void initView() {
        ov_realname_audit = (OptionsView) findView(R.id.ov_realname_audit);
        ov_person_info = (OptionsView) findView(R.id.ov_person_info);
        ov_bank_info = (OptionsView) findView(R.id.ov_bank_info);
        line3 = findView(R.id.line3);
        ov_operator_info = (OptionsView) findView(R.id.ov_operator_info);
        btn_next = (XiaoGuanButton) findView(R.id.btn_next);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.person_audit);
    }

    @Override
    protected void initData() {
        // The cache key is scoped by broker ID, so each broker keeps a separate draft. A cached
        // draft that has an emergency contact counts as personal info already filled.
        String key_PERSON_INFO = AbUserCenter.getBrokerID() + "PERSON_INFO";
        String json = AbSharedUtil.getString(key_PERSON_INFO, "");
        mAddLoanBean = AbJsonParseUtils.jsonToBean(json, AddLoanBean.class);
        if (mAddLoanBean == null) {
            mAddLoanBean = new AddLoanBean();
        } else {
            if (!StringUtil.isNull(mAddLoanBean.getIceContact())) {
                ov_person_info.setRightText(getResources().getString(R.string.has_fill));
                mPersonalInfoAudit = true;
            }
        }

        // Records when the application was started, formatted in the device's default time zone as
        // year-month-day hours:minutes:seconds. If formatting throws, the field is set to an empty
        // string.
        String applyStartTime = "";
        try {
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            simpleDateFormat.setTimeZone(TimeZone.getDefault());
            applyStartTime = simpleDateFormat.format(date);
        } catch (Exception e) {
        }

        mAddLoanBean.setApplyStartTime(applyStartTime);
        mAddLoanBean.setPositionCityName(PreferencesUtil.getInstance().getGPSCityName());

        // The three requests run independently and may finish in any order. getCreditAuditInfo can
        // overwrite cached draft fields and flags once the server answers.
        getCreditAuditInfo();
        needOperatorVerify();
        getAuditResult();
    }

    @Override
    protected void setListener() {
        setOnclickLis(ov_realname_audit, this);
        setOnclickLis(ov_person_info, this);
        setOnclickLis(ov_bank_info, this);
        setOnclickLis(ov_operator_info, this);
        setOnclickLis(btn_next, this);
    }

    /**
     * The steps unlock in order: personal info needs real-name, bank needs personal info, and
     * operator needs both personal info and a bound bank. Once operator verification is done, its
     * row opens the result page instead. The next button itself is only clickable when verifyALL
     * has enabled it.
     */
    @Override
    public void widgetClick(View v) {
        if (v == ov_realname_audit) {
            getAuditInfo();
        } else if (v == ov_person_info) {
            if (mIsRealName) {
                CreditLoanPersonInfoActivity.startForResult(this, 1, mCreditAuditInfo, mAddLoanBean);
            } else {
                AbToast.show(R.string.linq_real_n);
            }

        } else if (v == ov_bank_info) {
            if (mPersonalInfoAudit) {
                CreditLoanBankInfoActivity.startForResult(this, 2, mCreditAuditInfo, mAddLoanBean);
            } else {
                AbToast.show(getString(R.string.credit_step_21) + getString(R.string.tb_my_information));
            }
        } else if (v == ov_operator_info) {
            // Not verified yet.
            if (!mOperatorAudit) {//没有去认证过
                if (mPersonalInfoAudit) {
                    if (mBankBind) {
                        OperatorVerifyStepOneActivity.startForResult(this, 3, mCreditAuditInfo, mAddLoanBean);
                    } else {
                        AbToast.show(getString(R.string.please) + getString(R.string.bind_bank_card));
                    }
                } else {
                    AbToast.show(getString(R.string.credit_step_21) + getString(R.string.tb_my_information));
                }
            } else {//去认证过
                OperatorVerifyResultActivity.start(this, mAddLoanBean);
            }
        } else if (v == btn_next) {
            CreditLoanAmountDayActivity.start(mContext, mAddLoanBean);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed sub-screens change nothing. Request codes 1, 2 and 3 match the
        // startForResult calls in widgetClick.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 1:
                // The whole draft is replaced with the copy returned by the sub-screen, so that
                // copy must still carry the fields gathered earlier.
                mAddLoanBean = (AddLoanBean) data.getSerializableExtra("data");
                ov_person_info.setRightText(getResources().getString(R.string.has_fill));
                mPersonalInfoAudit = true;
                verifyALL();
                break;
            case 2:
                mAddLoanBean = (AddLoanBean) data.getSerializableExtra("data");
                ov_bank_info.setRightText(getResources().getString(R.string.has_bind));
                mBankBind = true;
                verifyALL();
                break;
            case 3:
                // Unlike steps 1 and 2, only the phone service password is copied into the
                // existing draft.
                ov_operator_info.setRightText(getResources().getString(R.string.audit_ok));
                mOperatorAudit = true;
                String phonePwd = data.getStringExtra("phonePwd");
                mAddLoanBean.setPhoneServicePassword(phonePwd);
                verifyALL();
                break;
        }
    }

    @Override
    public void onReceive(BaseResponse response) {
        switch (response.getWhat()) {
            // Close all earlier activities.
            case 30006://关闭之前的所有activity
                finish();
                break;
        }
        // Command 50001 marks real-name verification as done without waiting for getAuditResult.
        // This is what unlocks the personal info step.
        if (response.getCmd() == 50001) {
            mIsRealName = true;
            ov_realname_audit.setRightText(getResources().getString(R.string.audit_ok));
        }
    }


    /**
     * Real-name status is deliberately not checked here; it acts only through the personal info
     * gate. Every path that changes one of the three flags calls this method so the button stays
     * in sync.
     */
    private void verifyALL() {
        if (mPersonalInfoAudit && mBankBind && mOperatorAudit) {
            btn_next.setEnabled(true);
        } else {
            btn_next.setEnabled(false);
        }

    }

    private void getCreditAuditInfo() {
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance().getCreditAuditInfo(), bindToLifecycleDestroy(), new NetSubscriber<CreditAuditInfoBean>() {
            @Override
            public void onNext(KKHttpResult<CreditAuditInfoBean> kkHttpResult) {
                // A non-empty bank ID counts as an already bound card. Its details are copied into
                // the draft, and a request number is then fetched, which can still revoke the
                // binding.
                mCreditAuditInfo = kkHttpResult.getData();
                // Bank information.
                if (!StringUtil.isNull(mCreditAuditInfo.getBankId())) {//银行信息
                    mAddLoanBean.setBankId(mCreditAuditInfo.getBankId());
                    mAddLoanBean.setBankName(mCreditAuditInfo.getBankName());
                    mAddLoanBean.setBrokerPhone(mCreditAuditInfo.getBrokerPhone());
                    mAddLoanBean.setDebitCardName(mCreditAuditInfo.getDebitCardName());
                    mAddLoanBean.setDebitCardNo(mCreditAuditInfo.getDebitCardNo());
                    ov_bank_info.setRightText(getResources().getString(R.string.has_bind));
                    mBankBind = true;
                    getRequestNo();
                }
                // Personal information is treated as filled when the server has an emergency
                // contact. Server values replace whatever the cached draft held.
                if (!StringUtil.isNull(mCreditAuditInfo.getIceContact())) {//个人信息
                    mAddLoanBean.setSocialAccount(mCreditAuditInfo.getSocialOrPublicAccount());
                    mAddLoanBean.setQqNo(mCreditAuditInfo.getQqNo());
                    mAddLoanBean.setWechatNo(mCreditAuditInfo.getWechatNo());
                    mAddLoanBean.setDriverPic(mCreditAuditInfo.getDriverOrHomePic());
                    mAddLoanBean.setIceContact(mCreditAuditInfo.getIceContact());
                    mAddLoanBean.setIceContactPhone(mCreditAuditInfo.getIceContactPhone());
                    // The numeric marital status is turned into a string by concatenating it with
                    // an empty string.
                    mAddLoanBean.setMaritalStatus(mCreditAuditInfo.getMaritalStatus() + "");
                    ov_person_info.setRightText(getResources().getString(R.string.has_fill));
                    mPersonalInfoAudit = true;

                }
                verifyALL();
            }
        });
    }

    private void needOperatorVerify() {
        // A false answer means operator verification is not required. The row and its divider are
        // hidden and the step is marked done so it doesn't block the next button.
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance().needOperatorVerify(), bindToLifecycleDestroy(), new NetSubscriber<Boolean>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<Boolean> kkHttpResult) {
                if (!kkHttpResult.getData()) {
                    ov_operator_info.setVisibility(View.GONE);
                    line3.setVisibility(View.GONE);
                    ov_operator_info.setRightText(getResources().getString(R.string.audit_ok));
                    mOperatorAudit = true;
                    verifyALL();
                } else {
                    ov_operator_info.setVisibility(View.VISIBLE);
                    line3.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the row stays visible and the flag is left unchanged, so the user
                // still has to verify.
                super.onError(e);
                ov_operator_info.setVisibility(View.VISIBLE);
                line3.setVisibility(View.VISIBLE);
            }
        });
    }

    private void getRequestNo() {
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance().getRequestNo(), bindToLifecycleDestroy(), new NetSubscriber<String>(netWorkLoading) {

            @Override
            public void onNext(KKHttpResult<String> kkHttpResult) {
                // Code 0 carries the request number for the draft. Code 10001 means no card is
                // actually bound, so the binding is undone in both the server copy and the draft.
                // Any other code leaves the state unchanged.
                if (kkHttpResult.getCode() == 0) {
                    mAddLoanBean.setRequestNo(kkHttpResult.getData());
                } else if (kkHttpResult.getCode() == 10001) {//未绑定银行卡
                    ov_bank_info.setRightText(getString(R.string.un_bind));
                    mBankBind = false;
                    mCreditAuditInfo.setBankId("");
                    mAddLoanBean.setBankId("");
                    verifyALL();
                }

            }
        });


    }

    private void getAuditResult() {
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance().getAuditResult(AbUserCenter.getBrokerID()), bindToLifecycleDestroy(), new NetSubscriber<CreditScoreEachAspectDTO>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<CreditScoreEachAspectDTO> kkHttpResult) {
                // The user counts as real-name verified only when the call succeeded and
                // isRealName equals 1. Otherwise the flag keeps its current value, which may
                // already be true from event 50001.
                if (kkHttpResult.getCode() == kkHttpResult.getSuccessCode()
                        && kkHttpResult.getData().getIsRealName() == 1) {
                    mIsRealName = true;
                    ov_realname_audit.setRightText(getResources().getString(R.string.audit_ok));
                }
            }
        });
    }

    private void getAuditInfo() {
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance().getAuditInfo(AbUserCenter.getBrokerID()), bindToLifecycleDestroy(), new NetSubscriber<RealNameStatInfoDTO>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<RealNameStatInfoDTO> kkHttpResult) {
                // Filled in before, go straight to the result page.
                if (kkHttpResult.getCode() == kkHttpResult.getSuccessCode()) {//之前填写过，直接进入结果页
                    RealNameAuditActivity.start(mContext, 0);
                } else if (kkHttpResult.getCode() == 2002) {
                    CreditAuditStepOneActivity.start(mContext);
                }
            }
        });
    }

}
