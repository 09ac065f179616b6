/*
 * Checks a code sent to the user's phone before letting them reset either the transaction password
 * or the gesture password, as chosen by the ResetType intent extra. On entry a code is requested,
 * and a 60-second countdown stops resending until it ends. An option to get the code by voice call
 * is also offered. The gesture path uses HttpNewUtils requests whose replies reach handleMessage
 * by message code. The transaction path uses FinanceApi observables handled in NetSubscriber
 * callbacks. A valid code opens ActivitySetTradePassword or SetPatternActivity and closes this
 * screen, and both timers are cancelled in onDestroy.
 */
package com.kakao.finance.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.support.utils.AbDialog;
import com.common.support.utils.UserCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.finance.http.FinanceApi;
import com.kakao.finance.util.UrlPath;
import com.kakao.topbroker.utils.CountDownUtils;
import com.telsarel.broker.R;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.MD5Util;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.activity.BaseNewActivity;
import com.telnono.main.baseplatform.proxy.HttpProxy;
import com.telnono.main.baseplatform.util.HttpNewUtils;
import com.telnono.main.baseplatform.util.ToastUtils;
import com.telnono.main.baseplatform.view.HeadBar;
import com.telnono.main.baseplatform.vo.KResponseResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ActivitySafeVerify extends BaseNewActivity implements TextWatcher {

    /**
     * 交易密码
     */
    public static final int TYPE_RESET_DEAL = 1;

    /**
     * 手势密码
     */
    public static final int TYPE_RESET_GESTURE = 2;
    /**
     * A private message code for the gesture voice-code reply, handled in handleMessage next to
     * the resource-id codes.
     */
    private static final int GET_RESET_GESTURE_VALIDATE_VOICE_CODE = 1001;//重置密码获取验证码

    /**
     * Intent extra key; a value of TYPE_RESET_GESTURE selects the gesture path, and any other
     * value, including the default 0 when the extra is missing, selects the transaction-password
     * path.
     */
    public static final String ResetType = "ResetType";
    private TextView time_tv, desc_tv;
    private LinearLayout llayout_voice_code;
    private Button submit_btn;
    private EditText code_et;
    private TextView txt_label_text, txt_send_voice_code;
    private SharedPreferences.Editor editor;
    private SharedPreferences brokerSp;
    /**
     * myCountDown paces SMS resends through time_tv, and countDownUtilsVoice paces voice-code
     * requests; both run 60 seconds with one-second ticks.
     */
    private MyCountDown myCountDown;
    CountDownUtils countDownUtilsVoice;
    private int mResetType;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_setting_pwd_verify);
    }

    @Override
    protected void initView() {
        headBar = (HeadBar) findViewById(R.id.navbar);
        headBar.setTitleTvString(getResources().getString(R.string.pwd_safe_verify));
        time_tv = (TextView) findViewById(R.id.time_tv);
        desc_tv = (TextView) findViewById(R.id.desc_tv);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        code_et = (EditText) findViewById(R.id.code_et);
        txt_label_text = (TextView) findViewById(R.id.txt_label_text);
        txt_send_voice_code = (TextView) findViewById(R.id.txt_send_voice_code);
        llayout_voice_code = (LinearLayout) findViewById(R.id.llayout_voice_code);
    }

    @Override
    protected void initData() {
        // The first code is requested as soon as the screen opens; the countdown is started only
        // when that request reports success, not here.
        mResetType = getIntent().getIntExtra(ResetType, 0);
        if (mResetType == TYPE_RESET_GESTURE) {
            getGestureValidateCode();
        } else {
            getPayValidateCode(false);
        }
        myCountDown = new MyCountDown(60 * 1000, 1000);
        brokerSp = getSharedPreferences("TopsBroker", MODE_PRIVATE);
        editor = brokerSp.edit();
        String phone = UserCache.getInstance().getUser().getF_Phone();
        // Keeps the first three and last four characters and masks the rest, e.g. "12345678901"
        // becomes "123****8901".
        phone = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length());
        desc_tv.setText(String.format((getString(R.string.pwd_phone_desc)), phone));
        // While the voice countdown runs, each tick disables the voice button and makes time_tv
        // unclickable, so neither kind of code can be requested again. onFinish restores both.
        countDownUtilsVoice = new CountDownUtils(60 * 1000, 1000, txt_send_voice_code, true, context) {
            @Override
            public void onFinish() {
                super.onFinish();
                txt_send_voice_code.setEnabled(true);
                txt_send_voice_code.setText(getResources().getString(R.string.txt_send_voice_code));
                txt_send_voice_code.setTextColor(getResources().getColor(R.color.cl_0091e8));
                time_tv.setClickable(true);
                time_tv.setText(ActivitySafeVerify.this.getString(R.string.pwd_resend));
                time_tv.setTextColor(Color.parseColor("#00abfe"));

            }

            @Override
            public void onTick(long millisUntilFinished) {
                txt_send_voice_code.setEnabled(false);
                txt_send_voice_code.setTextColor(getResources().getColor(R.color.cl_666666));
                // Integer division turns milliseconds into whole seconds, e.g. 59500 becomes 59,
                // shown as the prefix string followed by "59s".
                txt_send_voice_code.setText(context.getResources().getString(R.string.txt_send_voice_code_over) + millisUntilFinished / 1000 + "s");
                time_tv.setClickable(false);
                time_tv.setText(ActivitySafeVerify.this.getString(R.string.pwd_resend));
                time_tv.setTextColor(Color.GRAY);
            }
        };
    }

    @Override
    protected void setListener() {
        time_tv.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
        txt_send_voice_code.setOnClickListener(this);
        code_et.addTextChangedListener(this);
    }

    @Override
    public void onReceive(BaseResponse event) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each reply is told apart by its message code: resource ids for the HttpNewUtils requests
        // and GET_RESET_GESTURE_VALIDATE_VOICE_CODE for the voice request.
        if (msg.what == R.id.get_resetValidateCode) {
            myCountDown.start();
        } else if (msg.what == R.id.checkValidateCode) {
            // A reply with null data does nothing; only a non-null result is checked for validity.
            KResponseResult<CheckValidateInfo> mKResponseResult = (KResponseResult<CheckValidateInfo>) msg.obj;
            CheckValidateInfo phoneDataInfo = mKResponseResult.getData();
            if (phoneDataInfo != null) {
                if (phoneDataInfo.isVaildrlt()) {
                    // The ticket is saved under "ticket" in the "TopsBroker" preferences, where
                    // ActivityResetTransferPwd reads it and sends its MD5 hash.
                    editor.putString("ticket", phoneDataInfo.getTicket());
                    editor.commit();
                    Intent intent = new Intent(this, ActivitySetTradePassword.class);
                    intent.putExtra("markTag", "resetTradePassword");
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.showMessage(this, getString(R.string.pwd_code_wrong));
                }
            }
        } else if (msg.what == R.id.get_resetGestureValidateCode) {
            myCountDown.start();
        } else if (msg.what == R.id.checkGestureValidateCode) {
            KResponseResult<CheckValidateInfo> mKResponseResult = (KResponseResult<CheckValidateInfo>) msg.obj;
            CheckValidateInfo phoneDataInfo = mKResponseResult.getData();
            if (phoneDataInfo != null) {
                if (phoneDataInfo.isVaildrlt()) {
                    // Unlike the branch above, the gesture path passes the ticket to the next
                    // screen through the intent instead of saving it in preferences.
                    Intent intent = new Intent(this, SetPatternActivity.class);
                    intent.putExtra("ticket", phoneDataInfo.getTicket());
                    intent.putExtra("isFromSysSetting", true);
                    intent.putExtra("isFromSysReset", true);

                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.showMessage(this, getString(R.string.pwd_code_wrong));
                }
            }
        } else if (msg.what == GET_RESET_GESTURE_VALIDATE_VOICE_CODE) {
            // A successful voice request starts the voice countdown and shows a notice dialog, as
            // the transaction path does in getPayValidateCode.
            countDownUtilsVoice.start();
            AbDialog.showConfirmMdDialogNoTitle(context, R.string.txt_dialog_content_2, R.string.txt_dialog_i_know);
        }
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // time_tv works as the resend button; both countdowns make it unclickable while they tick.
        if (v.getId() == R.id.time_tv) {
            if (mResetType == TYPE_RESET_GESTURE) {
                getGestureValidateCode();
            } else {
                getPayValidateCode(false);
            }
        } else if (v.getId() == R.id.submit_btn) {
            // The code is passed on as typed; afterTextChanged has already kept submit disabled
            // unless it is exactly six characters.
            String validatecode = code_et.getText().toString();
            if (mResetType == TYPE_RESET_GESTURE) {
                checkGestureValidateCode(validatecode);
            } else {
                checkPayValidateCode(validatecode);
            }

        } else if (v.getId() == R.id.back_rl) {
            finish();
        } else if (v.getId() == R.id.txt_send_voice_code) {
            if (mResetType == TYPE_RESET_GESTURE) {
                // The voice code is requested only when the dialog reports which == 1, the confirm
                // button; cancelling does nothing.
                AbDialog.showConfirmAndCancelMdDialog(context, R.string.txt_dialog_title_send_voice_code, R.string.txt_dialog_content_send_voice_code, R.string.txt_dialog_ok, R.string.txt_dialog_cancel, new AbDialog.DialogCallback() {
                    @Override
                    public void onclick(int which) {
                        // 1: confirm button
                        if (which == 1) {
                            getGestureVoiceCode();
                        }
                    }
                });
            } else {
                AbDialog.showConfirmAndCancelMdDialog(context, R.string.txt_dialog_title_send_voice_code, R.string.txt_dialog_content_send_voice_code, R.string.txt_dialog_ok, R.string.txt_dialog_cancel, new AbDialog.DialogCallback() {
                    @Override
                    public void onclick(int which) {
                        // 1: confirm button
                        if (which == 1) {
                            getPayValidateCode(true);
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts to the same URL as getGestureValidateCode, adding voiceMsg = "true", and routes the
     * reply under GET_RESET_GESTURE_VALIDATE_VOICE_CODE.
     */
    private void getGestureVoiceCode() {
        HashMap<String, String> params = new HashMap<>();
        params.put("voiceMsg", "true");
        Type type = new TypeToken<KResponseResult<Object>>() {
        }.getType();
        HttpNewUtils utils = new HttpNewUtils(context, params, HttpRequest.HttpMethod.POST, UrlPath.getInstance().HTTP_GET_GESTURE_VERIFYCODE, GET_RESET_GESTURE_VALIDATE_VOICE_CODE, handler, type);
        utils.setLoading(true);
        HttpProxy proxy = new HttpProxy(utils, params, context);
        proxy.httpRequest(params);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a length of exactly six enables submit; every other length, shorter or longer,
        // disables it.
        if (s.toString().length() == 6) {
            submit_btn.setEnabled(true);
        } else {
            submit_btn.setEnabled(false);
        }
    }

    /**
     * Countdown for SMS resending. Each tick disables both resend controls and shows the seconds
     * left. onFinish re-enables them and makes the voice-code row visible.
     */
    class MyCountDown extends CountDownTimer {

        public MyCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            time_tv.setClickable(false);
            // Shows whole seconds left followed by the resend-time text, e.g. 30000 ms remaining
            // shows 30 before that text.
            time_tv.setText(millisUntilFinished / 1000 + ActivitySafeVerify.this.getString(R.string.pwd_resend_time));
            time_tv.setTextColor(Color.GRAY);
            txt_send_voice_code.setEnabled(false);
            txt_send_voice_code.setText(getResources().getString(R.string.txt_send_voice_code));
            txt_send_voice_code.setTextColor(getResources().getColor(R.color.cl_666666));
        }

        @Override
        public void onFinish() {
            time_tv.setClickable(true);
            time_tv.setText(ActivitySafeVerify.this.getString(R.string.pwd_resend));
            time_tv.setTextColor(Color.parseColor("#00abfe"));
            txt_send_voice_code.setText(getResources().getString(R.string.txt_send_voice_code));
            txt_send_voice_code.setTextColor(getResources().getColor(R.color.cl_0091e8));
            llayout_voice_code.setVisibility(View.VISIBLE);
            txt_send_voice_code.setEnabled(true);
        }
    }


    /**
     * 获取短信验证码
     *
     * @param voiceMsg 是否获取语音验证码
     */
    private void getPayValidateCode(boolean voiceMsg) {
        // The Boolean data decides the outcome: true starts the SMS countdown, or, for a voice
        // request, the voice countdown plus a notice dialog; false starts nothing.
        AbRxJavaUtils.toSubscribe(FinanceApi.getInstance().getPayValidateCode(voiceMsg),
                bindToLifecycleDestroy(),
                new NetSubscriber<Boolean>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<Boolean> booleanKKHttpResult) {
                        if (booleanKKHttpResult.getData()) {
                            if (!voiceMsg) {
                                myCountDown.start();
                            } else {
                                countDownUtilsVoice.start();
                                AbDialog.showConfirmMdDialogNoTitle(context, R.string.txt_dialog_content_2, R.string.txt_dialog_i_know);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                    }
                });
    }

    /**
     * 验证验证码
     *
     * @param validateCode 验证码
     */
    private void checkPayValidateCode(String validateCode) {
        Map<String, String> mapParam = new HashMap<>();
        // The code is MD5-hashed and sent as a JSON string of the form {"validateCode": hash}
        // instead of as form fields.
        mapParam.put("validateCode", MD5Util.stringToMD5(validateCode));
        String params = new Gson().toJson(mapParam);
        AbRxJavaUtils.toSubscribe(FinanceApi.getInstance().checkPayValidateCode(params),
                bindToLifecycleDestroy(),
                new NetSubscriber<Boolean>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<Boolean> booleanKKHttpResult) {
                        // True means the code was accepted; this path opens the trade-password
                        // screen without storing any ticket.
                        if (booleanKKHttpResult.getData()) {
                            Intent intent = new Intent(ActivitySafeVerify.this, ActivitySetTradePassword.class);
                            intent.putExtra("markTag", "resetTradePassword");
                            startActivity(intent);
                            finish();
                        } else {
                            AbToast.show(R.string.pwd_code_wrong);
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                    }
                });
    }

    /**
     * 获取手势密码短信验证码
     */
    public void getGestureValidateCode() {
        // No parameters are sent; the reply arrives in handleMessage as
        // R.id.get_resetGestureValidateCode, which starts the SMS countdown.
        HashMap<String, String> params = new HashMap<>();
        Type type = new TypeToken<KResponseResult<Object>>() {
        }.getType();
        HttpNewUtils utils = new HttpNewUtils(context,
                params,
                HttpRequest.HttpMethod.POST,
                UrlPath.getInstance().HTTP_GET_GESTURE_VERIFYCODE,
                R.id.get_resetGestureValidateCode,
                handler,
                type);
        utils.setLoading(true);
        HttpProxy proxy = new HttpProxy(utils, params, context);
        proxy.httpRequest(params);
    }

    /**
     * 验证手势验证码
     *
     * @param code 验证码
     */
    public void checkGestureValidateCode(String code) {
        HashMap<String, String> params = new HashMap<>();
        // The key is "Code" with a capital C and the value is the MD5 hash of the typed code; the
        // reply is parsed as CheckValidateInfo so the ticket can be read.
        params.put("Code", MD5Util.stringToMD5(code));
        Type type = new TypeToken<KResponseResult<CheckValidateInfo>>() {
        }.getType();
        HttpNewUtils utils = new HttpNewUtils(context,
                params,
                HttpRequest.HttpMethod.POST,
                UrlPath.getInstance().HTTP_CHECK_GESTURE_VERIFYCODE,
                R.id.checkGestureValidateCode,
                handler,
                type);
        utils.setLoading(true);
        HttpProxy proxy = new HttpProxy(utils, params, context);
        proxy.httpRequest(params);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void onDestroy() {
        // Both timers are cancelled before the activity is destroyed, so no later tick or finish
        // callback updates its views.
        if (myCountDown != null) {
            myCountDown.cancel();
        }
        if (countDownUtilsVoice != null) {
            countDownUtilsVoice.cancel();
        }
        super.onDestroy();
    }
}
