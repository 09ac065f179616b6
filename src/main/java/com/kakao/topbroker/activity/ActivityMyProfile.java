/*
 * Edits one text field of the broker profile: name, email, QQ or WeChat, chosen by the dataType
 * extra. launch starts the screen for a result with a title, a type code, a status and the current
 * content. initData sets a length limit per type and may close the screen or send the user
 * elsewhere. A text watcher caps the input by weighted length, where ASCII counts 1 and any other
 * char counts 2. Submit checks the trimmed text and calls safeInformationN, which sends the update
 * and, on success, returns the text as the "information" extra with RESULT_OK.
 */
package com.kakao.topbroker.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.support.commonhttp.UpdateBrokerUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.put.UpdateBroker;
import com.kakao.topbroker.control.credit.activity.CreditAuditStepOneActivity;
import com.kakao.topbroker.control.credit.activity.RealNameAuditActivity;
import com.kakao.topbroker.support.utils.AbCheckLogin;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.utils.AbNameUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.telnono.main.baseplatform.activity.BaseNewActivity;
import com.telnono.main.baseplatform.util.StringUtil;
import com.telnono.main.baseplatform.view.IntervalButton;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 介绍
 */
public class ActivityMyProfile extends BaseNewActivity {

    private EditText edtInformation;
    private TextView tvNum, tvMaxNum;
    private IntervalButton btn_submit;
    //编辑资料更改内容
    private String title, dataType, information, content;
    private int status;
    /**
     * Type codes accepted in the dataType extra. Any other value closes the screen in initData.
     */
    public static final String NAME = "2";  //名字
    public static final String EMAIL = "8"; //邮箱
    public static final String QQ = "9";    //qq
    public static final String WECHAT = "10";   //微信


    /**
     * Limit in display characters. The real cap in weight units is maxLength * 2, and the counter
     * shows weight / 2.
     */
    private int maxLength;//最多输入字节数
    private TextView txt_go_to_certification;
    private RelativeLayout rlProfile;

    /**
     * Marks the dataType parameter of launch. It has source retention and no members, so it does
     * not check values at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface DataType {
    }


    /**
     * 进入此界面
     */
    public static void launch(Activity activity, String title, @DataType String dataType,
                              int status, String content, int requestCode) {
        Intent intent = new Intent(activity, ActivityMyProfile.class);
        intent.putExtra("title", title);
        intent.putExtra("dataType", dataType);
        intent.putExtra("status", status);
        intent.putExtra("content", content);
        // The caller receives the edited text under "information" in onActivityResult.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this)
                .setTitle(title)
                .setStatusBarTrans(true);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_profile);
    }

    @Override
    protected void initView() {
        edtInformation = (EditText) findViewById(R.id.profile);
        tvNum = (TextView) findViewById(R.id.characterNum);
        tvMaxNum = (TextView) findViewById(R.id.totalCharacterNumTv);
        txt_go_to_certification = (TextView) findViewById(R.id.txt_go_to_certification);
        rlProfile = (RelativeLayout) findViewById(R.id.rl_profile);
        btn_submit = (IntervalButton) findView(R.id.btn_submit);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initData() {
        // With no extras, dataType stays null and the screen closes just below.
        if (getIntent().getExtras() != null) {
            title = getIntent().getExtras().getString("title", "");
            dataType = getIntent().getExtras().getString("dataType", "");
            content = getIntent().getExtras().getString("content", "");
            status = getIntent().getExtras().getInt("status", 0);
        }
        // Sets the header title again now that the extras have been read.
        headerBar.setTitle(title);

        if (StringUtil.isNull(dataType)) {
            finish();
        } else if (NAME.equals(dataType)) {
            maxLength = 16;
            if (status == 0) {
                txt_go_to_certification.setVisibility(View.VISIBLE);
                setLayoutParams();
            } else {
                txt_go_to_certification.setVisibility(View.GONE);
                RealNameAuditActivity.start(context, 0);
                finish();
            }
        } else if (EMAIL.equals(dataType)) {
            maxLength = 50;
            setLayoutParams();
        } else if (QQ.equals(dataType)) {
            maxLength = 15;
            // QQ input is limited to the number keyboard.
            edtInformation.setInputType(InputType.TYPE_CLASS_NUMBER);
            setLayoutParams();
        } else if (WECHAT.equals(dataType)) {
            maxLength = 50;
            setLayoutParams();
        } else {
            finish();
        }

        // For example, content "ab中" weighs 1 + 1 + 2 = 4, so the counter shows "2/" next to a
        // maximum of "16" for a name.
        tvMaxNum.setText(maxLength + "");
        if (!StringUtil.isNull(content)) {
            edtInformation.setText(content);
            edtInformation.setSelection(content.length());
            tvNum.setText(getLength(content) / 2 + "/");
        }
    }

    /**
     * Sets the input area's height to 50 and its top margin to 15 rank_jin_cell units. Every type
     * that stays open uses this layout.
     */
    private void setLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.rank_jin_cell) * 50
        );

        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.rank_jin_cell) * 15;
        rlProfile.setLayoutParams(layoutParams);
    }

    @Override
    protected void setListener() {
        edtInformation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Over the cap, the text is cut with getStrLength and the cursor moves to the end.
                // The setText call fires this watcher again, but the cut text fits, so it stops
                // after one more pass. For example, with an email (cap 100), 101 ASCII chars are
                // cut to 100.
                int number = getLength(editable.toString());
                if (number > maxLength * 2) {
                    edtInformation.setText(getStrLength(editable.toString(), maxLength * 2));
                    edtInformation.setSelection(edtInformation.getText().length());
                    number = getLength(edtInformation.getText().toString());
                    tvNum.setText(number / 2 + "/");

                } else {
                    tvNum.setText(number / 2 + "/");
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The text is trimmed before checking and sending. Checks run in order, and the
                // first one that fails shows a toast and stops the submit. A name must be
                // non-empty, weigh at most maxLength * 2 units (the limit the input box applies)
                // and pass isValidName. An email must be at least 9 chars long and then pass
                // checkEmail. QQ and WeChat only need to be non-empty.
                information = edtInformation.getText().toString().trim();
                if (dataType.equals(NAME) && TextUtils.isEmpty(information)) {
                    AbToast.show(R.string.tb_my_profile_input_hint_1);
                    return;
                } else if (dataType.equals(NAME) && getLength(information) > maxLength * 2) {
                    AbToast.show(R.string.tb_my_profile_input_hint_2);
                    return;
                } else if (dataType.equals(NAME) && !AbNameUtils.getInstance().isValidName(information)) {
                    AbToast.show(R.string.tb_my_profile_input_hint_3);
                    return;
                } else if (dataType.equals(EMAIL) && information.length() < 9) {
                    AbToast.show(R.string.tb_my_profile_input_hint_4);
                    return;
                } else if (dataType.equals(EMAIL) && !AbCheckLogin.checkEmail(information)) {
                    AbToast.show(R.string.tb_my_profile_input_hint_5);
                    return;
                } else if (dataType.equals(QQ) && TextUtils.isEmpty(information)) {
                    AbToast.show(getString(R.string.credit_step_21) + getString(R.string.credit_step_22));
                    return;
                } else if (dataType.equals(WECHAT) && TextUtils.isEmpty(information)) {
                    AbToast.show(getString(R.string.credit_step_21) + getString(R.string.credit_step_20));
                    return;
                }
                safeInformationN();
            }
        });

        txt_go_to_certification.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CreditAuditStepOneActivity.start(mContext);
            }
        });
    }

    /**
     * 计算输入长度，单字节字符计1，其余字符计2
     */
    private int getLength(String value) {
        // Casting a char to byte and back leaves only values 0 to 127 unchanged, so those count 1
        // and every other char counts 2. For example, "a中" gives 3, and a surrogate pair gives 4.
        int valueLength = 0;
        if (TextUtils.isEmpty(value)) {
            return valueLength;
        }
        char[] charArray = value.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            char temp = charArray[i];
            if ((char) (byte) temp != temp) {
                valueLength += 2;
            } else {
                valueLength += 1;
            }
        }
        return valueLength;
    }

    /**
     * 按长度截取字符串，单字节字符计1，其余字符计2
     */
    public String getStrLength(String value, int leng) {
        // Adds chars while the running weight stays within leng and stops at the first char that
        // would pass it. For example, leng 3 with "a中中" gives 1, then 3 (kept), then 5 (stop), so
        // it returns "a中". Empty input gives "".
        int valueLength = 0;
        String rValue = "";
        if (TextUtils.isEmpty(value)) {
            return rValue;
        }
        char[] charArray = value.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            char temp = charArray[i];
            if ((char) (byte) temp != temp) {
                valueLength += 2;
            } else {
                valueLength += 1;
            }

            if (valueLength <= leng) {
                rValue = rValue + charArray[i];
            } else {
                break;
            }
        }

        return rValue;
    }

    @Override
    protected void processLogic() {

    }

    /**
     * 更新用户信息
     */
    private void safeInformationN() {
        // Only the field matching dataType is set on UpdateBroker. On success, the launching
        // intent carries the text back as "information" with RESULT_OK. On error nothing is done
        // here, so the screen stays open with the typed text.
        UpdateBrokerUtils.getInstance().updateBroker(netWorkLoading, new UpdateBrokerUtils.CallBackUpdateInfo() {
                    @Override
                    public void update(UpdateBroker updateBroker) {
                        if (dataType.equals(NAME)) {
                            updateBroker.setBrokerName(information);
                        } else if (dataType.equals(EMAIL)) {
                            updateBroker.setEmail(information);
                        } else if (dataType.equals(QQ)) {
                            updateBroker.setQq(information);
                        } else if (dataType.equals(WECHAT)) {
                            updateBroker.setWechat(information);
                        }
                    }
                }
                , new ACallBack() {
                    @Override
                    public void onSuccess() {
                        Intent intent = getIntent();
                        intent.putExtra("information", information);
                        setResult(RESULT_OK, intent);
                        ActivityMyProfile.this.finish();
                    }

                    @Override
                    public void onError(String message) {

                    }
                });
    }

    /**
     * Required overrides. This screen handles its clicks through the listeners added in
     * setListener, and onClick here only reports the event to VdsAgent.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
    }

    @Override
    public void onReceive(BaseResponse mBaseResponse) {

    }
}
