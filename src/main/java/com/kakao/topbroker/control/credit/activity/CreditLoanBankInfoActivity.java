/*
 * Collects the debit card bank, holder name, card number and bound phone for a credit loan,
 * writing them into the AddLoanBean passed in by the caller and handing that bean back as the
 * activity result. initData reads both intent extras, prefills and locks the form when the audit
 * info already holds a card number and bank id, and fetches the bank map the bank picker needs.
 * Sending a code starts a 60-second countdown and stores the server's request number in the bean.
 * Pressing next validates the form and confirms the code; on success the bean is saved as JSON in
 * shared preferences and returned with RESULT_OK.
 */
package com.kakao.topbroker.control.credit.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.component.optionview.OptionsView;
import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityMyInformation;
import com.kakao.topbroker.bean.app.CreditBankItem;
import com.kakao.topbroker.bean.get.CreditAuditInfoBean;
import com.kakao.topbroker.bean.get.CreditResourceBean;
import com.kakao.topbroker.bean.post.AddLoanBean;
import com.kakao.topbroker.bean.post.ConfirmCaptchaDTO;
import com.kakao.topbroker.bean.post.ConfirmCaptchaParam;
import com.kakao.topbroker.bean.post.PaymentBindDTO;
import com.kakao.topbroker.bean.post.PaymentBindParam;
import com.kakao.topbroker.http.apiInterface.CreditApi;
import com.kakao.topbroker.support.utils.ViewUtils;
import com.kakao.topbroker.utils.CountDownUtils;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbPhoneFormatCheckUtils;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.StringUtil;
import com.telnono.main.baseplatform.view.XiaoGuanButton;

import java.util.HashMap;

public class CreditLoanBankInfoActivity extends CBaseActivity {
    private ScrollView sv_data;
    private OptionsView optv_bank;
    private OptionsView optv_bank_username;
    private OptionsView optv_bankcard_number;
    private OptionsView optv_bank_bind_phone;
    private RelativeLayout rl_verify_code;
    private EditText et_verify_code;
    private XiaoGuanButton btn_send_code;
    private TextView tv_next;
    /**
     * Bank map from getCreditResource; it stays null until that request succeeds, and the bank
     * picker refuses to open while it is null or empty.
     */
    private HashMap<String,String> mBankList;
    /**
     * Loan draft shared with the caller: setViewData, onActivityResult and the click handlers
     * write into it, and the same object goes back in the result under "data". It is used without
     * null checks, so the KEY_ADD_LOAN extra must be supplied.
     */
    private AddLoanBean mAddLoanBean;
    /**
     * Optional audit info, null when the caller passed none; then nothing is prefilled and the id
     * number is sent as null.
     */
    private CreditAuditInfoBean mCreditAuditInfo;
    private static final String KEY_CREDIT_INFO="keycreditinfo";
    private static final String KEY_ADD_LOAN="keyaddloan";
    /**
     * Request code for CreditBankChooseActivity, matched again in onActivityResult.
     */
    private static final int SELECT_BANK=5;
    /**
     * Created on the first code request and reused after that; cancelled in onDestroy so it does
     * not outlive the activity.
     */
    private CountDownUtils myCountDownTimer;

    /**
     * The audit info is put only when non-null, so initData reads null for it otherwise; the loan
     * bean is always put.
     */
    public static void startForResult(Activity activity,int requestCode,CreditAuditInfoBean bean,AddLoanBean mAddLoanBean){
        Intent intent=new Intent(activity,CreditLoanBankInfoActivity.class);
        if (bean!=null){
            intent.putExtra(KEY_CREDIT_INFO,bean);
        }
        intent.putExtra(KEY_ADD_LOAN,mAddLoanBean);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_credit_loan_bank_info);
    }

    @Override
    protected void initView() {
        sv_data= (ScrollView) findView(R.id.sv_data);
        optv_bank= (OptionsView) findView(R.id.optv_bank);
        optv_bank_username= (OptionsView) findView(R.id.optv_bank_username);
        optv_bankcard_number= (OptionsView) findView(R.id.optv_bankcard_number);
        optv_bank_bind_phone= (OptionsView) findView(R.id.optv_bank_bind_phone);
        rl_verify_code= (RelativeLayout) findView(R.id.rl_verify_code);
        et_verify_code= (EditText) findView(R.id.et_verify_code);
        btn_send_code= (XiaoGuanButton) findView(R.id.btn_send_code);
        tv_next= (TextView) findView(R.id.tv_next);
        // Right-text lengths of 30 and 11; 30 matches the longest card number that check accepts.
        optv_bankcard_number.setRightTextLength(30);
        optv_bank_bind_phone.setRightTextLength(11);
        // The holder name is taken from the logged-in user rather than typed, and onReceive
        // reloads it from the same source.
        optv_bank_username.setRightText(AbUserCenter.getUser().getBrokerName());
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.bind_bank_card);
    }

    @Override
    protected void initData() {
        // Both extras must be read before setViewData, which writes into the loan bean and reads
        // the audit info.
        mCreditAuditInfo = (CreditAuditInfoBean) getIntent().getSerializableExtra(KEY_CREDIT_INFO);
        mAddLoanBean = (AddLoanBean) getIntent().getSerializableExtra(KEY_ADD_LOAN);
        setViewData();
        getCreditResource();
    }

    @Override
    protected void setListener() {
        setOnclickLis(optv_bank_username,this);
        setOnclickLis(optv_bank,this);
        setOnclickLis(btn_send_code,this);
        setOnclickLis(tv_next,this);
    }

    @Override
    public void onReceive(BaseResponse baseResponse) {
        // Only this what/cmd pair reloads the holder name; every other broadcast is ignored.
        if (baseResponse.getWhat()==218 && baseResponse.getCmd()==205){
            optv_bank_username.setRightText(AbUserCenter.getUser().getBrokerName());
        }
    }

    @Override
    protected void onDestroy() {
        if (myCountDownTimer!=null){
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked; a null intent or a missing "keybankdata" item leaves the
        // bank as it was. Only bankId goes into the bean here, and the name is copied from the
        // view when next is pressed.
        if (requestCode==SELECT_BANK){
            if (data!=null){
                CreditBankItem item = (CreditBankItem) data.getSerializableExtra("keybankdata");
                if (item!=null){
                    optv_bank.setRightText(item.getName());
                    mAddLoanBean.setBankId(item.getId());
                }
            }
        }
    }


    /**
     * 显示数据
     */
    private void setViewData() {
        // Prefills only when audit info exists with both a card number and a bank id. Bank, card
        // and phone then become read-only, and the code row and next button are hidden.
        if (mCreditAuditInfo!=null && !StringUtil.isNull(mCreditAuditInfo.getDebitCardNo()) && !StringUtil.isNull(mCreditAuditInfo.getBankId())){
            mAddLoanBean.setBankId(mCreditAuditInfo.getBankId());
            mAddLoanBean.setBankName(mCreditAuditInfo.getBankName());
            optv_bank.setRightText(mCreditAuditInfo.getBankName());
            optv_bankcard_number.setRightText(mCreditAuditInfo.getDebitCardNo());
            optv_bankcard_number.setRightTextEdit(false);
            optv_bank.setRightTextEdit(false);
            optv_bank.setEnabled(false);
            optv_bank.setRightArrowVisibility(View.INVISIBLE);
            optv_bank_bind_phone.setRightText(mCreditAuditInfo.getBrokerPhone());
            optv_bank_bind_phone.setRightTextEdit(false);
            rl_verify_code.setVisibility(View.GONE);
            tv_next.setVisibility(View.GONE);
        }
    }


    private void getCreditResource(){
        // Bound to destroy, so a late response is dropped once the activity is gone. A failure
        // leaves mBankList null, and tapping the bank row then shows get_banklist_fail.
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance().getCreditResource(),bindToLifecycleDestroy(),new NetSubscriber<CreditResourceBean>(){
            @Override
            public void onNext(KKHttpResult<CreditResourceBean> result) {
                CreditResourceBean resourceBean = result.getData();
                if (resourceBean!=null){
                    mBankList = resourceBean.getBankMap();
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        if (v==optv_bank_username){
            KJActivityManager.create().goTo(this, ActivityMyInformation.class);
        }else if (v==optv_bank){
            //选择银行
            if (mBankList==null || mBankList.size()==0){
                AbToast.show(R.string.get_banklist_fail);
                return;
            }
            // The picker is opened for a result so onActivityResult can receive the chosen bank.
            CreditBankChooseActivity.startForResult(this,SELECT_BANK,mBankList);
        }else if (v==btn_send_code){
            // Sending a code checks only that card number and phone are present and that the phone
            // format is valid; bank and holder name are checked later in check.
            if (StringUtil.isNull(optv_bankcard_number.getRightText())){
                AbToast.show(R.string.credit_step_18);
                return;
            }
            if (StringUtil.isNull(optv_bank_bind_phone.getRightText())){
                AbToast.show(R.string.tb_phone_number_input);
                return;
            }
            if (!AbPhoneFormatCheckUtils.getInstance().isChinaPhoneLegal(optv_bank_bind_phone.getRightText())){
                AbToast.show(R.string.register_phone_not_right);
                return;
            }
            // Clears any earlier code, because the new send will replace the stored request
            // number.
            et_verify_code.setText("");
            getVerifyCode();
        }else if (v==tv_next){
            // The visible fields are copied into the bean first, because check reads the holder
            // name and card number from the bean. When the code row is hidden, as in the prefilled
            // case, the screen finishes without setting a result.
            mAddLoanBean.setDebitCardName(optv_bank_username.getRightText());
            mAddLoanBean.setDebitCardNo(optv_bankcard_number.getRightText());
            mAddLoanBean.setBrokerPhone(optv_bank_bind_phone.getRightText());
            mAddLoanBean.setBankName(optv_bank.getRightText());
            if (rl_verify_code.getVisibility()==View.VISIBLE){
                if (check()){
                    verifyCreditInfo();
                }
            }else {
                finish();
            }
        }
    }

    /**
     * 校验
     */
    private boolean check(){
        // Checks run in screen order and stop at the first failure, which focuses the field and
        // scrolls it to the top of the ScrollView: with the field top at 800 and scrollY at 300,
        // scrollBy moves by 500.
        if (StringUtil.isNull(optv_bank.getRightText())){
            AbToast.show(R.string.bank_hint);
            optv_bank.getRightTv().requestFocus();
            sv_data.scrollBy(0, ViewUtils.getViewTopInViewGroup((ViewGroup) sv_data.getChildAt(0),optv_bank)- sv_data.getScrollY());
            return  false;
        }
        if (StringUtil.isNull(mAddLoanBean.getDebitCardName())){
            AbToast.show(R.string.credit_step_17);
            optv_bank_username.getRightTv().requestFocus();
            sv_data.scrollBy(0, ViewUtils.getViewTopInViewGroup((ViewGroup) sv_data.getChildAt(0),optv_bank_username)- sv_data.getScrollY());
            return  false;
        }

        if (StringUtil.isNull(mAddLoanBean.getDebitCardNo())){
            AbToast.show(R.string.credit_step_18);
            optv_bankcard_number.getRightTv().requestFocus();
            sv_data.scrollBy(0, ViewUtils.getViewTopInViewGroup((ViewGroup) sv_data.getChildAt(0),optv_bankcard_number)- sv_data.getScrollY());
            return  false;
        }
        // The card number must be 10 to 30 characters inclusive, so 9 or 31 characters fail.
        if (mAddLoanBean.getDebitCardNo().length()>30 ||mAddLoanBean.getDebitCardNo().length()<10){
            AbToast.show(R.string.credit_step_31);
            optv_bankcard_number.getRightTv().requestFocus();
            sv_data.scrollBy(0, ViewUtils.getViewTopInViewGroup((ViewGroup) sv_data.getChildAt(0),optv_bankcard_number)- sv_data.getScrollY());
            return  false;
        }
        if (StringUtil.isNull(optv_bank_bind_phone.getRightText())){
            AbToast.show(R.string.tb_phone_number_input);
            optv_bank_bind_phone.getRightTv().requestFocus();
            sv_data.scrollBy(0, ViewUtils.getViewTopInViewGroup((ViewGroup) sv_data.getChildAt(0),optv_bank_bind_phone)- sv_data.getScrollY());
            return  false;
        }else if (!AbPhoneFormatCheckUtils.getInstance().isChinaPhoneLegal(optv_bank_bind_phone.getRightText())){
            AbToast.show(R.string.register_phone_not_right);
            optv_bank_bind_phone.getRightTv().requestFocus();
            sv_data.scrollBy(0, ViewUtils.getViewTopInViewGroup((ViewGroup) sv_data.getChildAt(0),optv_bank_bind_phone)- sv_data.getScrollY());
            return  false;
        }
        // Both code checks apply only while the code row is visible. A typed code with no request
        // number means no send has succeeded yet, so the user is asked to get a code first.
        if (rl_verify_code.getVisibility()==View.VISIBLE && StringUtil.isNull(et_verify_code.getText().toString().trim())){
            AbToast.show(R.string.tb_enter_code);
            et_verify_code.requestFocus();
            sv_data.scrollBy(0, ViewUtils.getViewTopInViewGroup((ViewGroup) sv_data.getChildAt(0),et_verify_code)- sv_data.getScrollY());
            return  false;
        }
        if (rl_verify_code.getVisibility()==View.VISIBLE && StringUtil.isNull(mAddLoanBean.getRequestNo())){
            AbToast.show(getString(R.string.please)+getString(R.string.tb_get_verify_code));
            return  false;
        }
       return true;
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode(){
        // A running countdown is cancelled before restarting so one timer drives the button; it
        // runs 60000 ms in 1000 ms ticks.
        if (myCountDownTimer==null) {
            myCountDownTimer=new CountDownUtils(60000, 1000, btn_send_code,false,this);
        }else {
            myCountDownTimer.cancel();
        }
        myCountDownTimer.start();

        //请求获取验证码
        PaymentBindParam param=new PaymentBindParam();
        param.setBrokerPhone(optv_bank_bind_phone.getRightText());
        param.setDebitCardNo(optv_bankcard_number.getRightText());
        // The id number comes only from the audit info and is null without it.
        param.setIdNumber(mCreditAuditInfo==null ? null : mCreditAuditInfo.getIdNumber());
        // On a network error or a non-success code, the countdown stops and the button is
        // re-enabled with resend text, so the user can retry at once.
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance().getCreditVerifyCode(param),bindToLifecycle(),
                new NetSubscriber<PaymentBindDTO>(){
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                myCountDownTimer.cancel();
                btn_send_code.setText(getString(R.string.reset_send_verify_code));
                btn_send_code.setEnabled(true);
            }

            @Override
            public void onNext(KKHttpResult<PaymentBindDTO> result) {
                if (result.getCode()==result.getSuccessCode()){
                    // The request number links the later confirm call to this send; check will not
                    // continue without it.
                    mAddLoanBean.setRequestNo(result.getData().getRequestNo());
                    AbToast.show(R.string.credit_code_send);
                }else {
                    myCountDownTimer.cancel();
                    btn_send_code.setText(getString(R.string.reset_send_verify_code));
                    btn_send_code.setEnabled(true);
                }
            }
        });
    }

    private void verifyCreditInfo(){
        ConfirmCaptchaParam param=new ConfirmCaptchaParam();
        param.setIdNumber(mCreditAuditInfo==null ? null : mCreditAuditInfo.getIdNumber());
        param.setDebitCardNo(optv_bankcard_number.getRightText());
        param.setBrokerPhone(optv_bank_bind_phone.getRightText());
        // Sends the request number from the latest successful send together with the trimmed code
        // the user typed.
        param.setRequestNo(mAddLoanBean.getRequestNo());
        param.setBankId(mAddLoanBean.getBankId());
        param.setCaptcha(et_verify_code.getText().toString().trim());
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance().verifyCreditInfo(param),bindToLifecycle(),
                new NetSubscriber<ConfirmCaptchaDTO>(netWorkLoading){
            @Override
            public void onNext(KKHttpResult<ConfirmCaptchaDTO> result) {
               if (result.getCode()==result.getSuccessCode()){
                   //验证成功，返回结果
                   mAddLoanBean.setRequestNo(result.getData().getRequestNo());
                   // Stores the bean as JSON under a key prefixed by the broker id, so each broker
                   // keeps a separate copy, then returns it to the caller.
                   AbSharedUtil.putString(AbUserCenter.getBrokerID()+"PERSON_INFO", AbJsonParseUtils.getJsonString(mAddLoanBean));
                   Intent intent=new Intent();
                   intent.putExtra("data",mAddLoanBean);
                   setResult(RESULT_OK,intent);
                   finish();
               }else {
                   //验证失败
                   final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
                   // On failure the form keeps its values and request number, so the user can
                   // correct the code and press next again.
                   mMaterialDialog.setMessage(R.string.credit_verify_fail)
                           .setPositiveButton(R.string.sys_known, new View.OnClickListener() {
                               @Override
                               @Instrumented
                               public void onClick(View v) {
                                   VdsAgent.onClick(this, v);
                                   mMaterialDialog.dismiss();
                               }
                           }).setCanceledOnTouchOutside(true).show();
               }
            }
        });
    }
}
