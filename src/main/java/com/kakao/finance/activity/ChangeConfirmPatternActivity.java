/*
 * Checks the user's current gesture pattern with the server before a new one may be set. A drawn
 * pattern of at least four cells is turned into a number string, Base64-encoded, MD5-hashed and
 * posted as "password" through FinanceApi. A true reply opens SetPatternActivity with reset set,
 * passing on the isFromSysSetting and isScreenLock flags. Any other reply shows the server message
 * in red, marks the pattern wrong and schedules it to clear, and it may record the time of a
 * lockout. The screen registers with FActivityManager while alive, and Back clears every activity
 * that manager tracks.
 */
package com.kakao.finance.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.Gson;
import com.kakao.finance.http.FinanceApi;
import com.kakao.finance.util.FActivityManager;
import com.kakao.finance.util.TimeUtils;
import com.kakao.finance.view.lockpattern.BasePatternActivity;
import com.kakao.finance.view.lockpattern.PatternUtils;
import com.kakao.finance.view.lockpattern.PatternView;
import com.kakao.finance.view.lockpattern.ViewAccessibilityCompat;
import com.telsarel.broker.R;
import com.lidroid.xutils.util.MD5Util;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更改手势密码,手动验证
 */
public class ChangeConfirmPatternActivity extends BasePatternActivity implements PatternView.OnPatternListener{

    /**
     * Copied from the intent in onCreate and forwarded to SetPatternActivity.
     */
    private boolean  isFromSysSetting = false;
    /**
     * Survives recreation through onSaveInstanceState under KEY_NUM_FAILED_ATTEMPTS.
     */
    protected int numFailedAttempts;
    private String gestureStr;
    private static final String KEY_NUM_FAILED_ATTEMPTS = "num_failed_attempts";
    /**
     * Re-read from the intent whenever a pattern is drawn, with the current value as default, and
     * forwarded to SetPatternActivity.
     */
    private boolean isScreenLock = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // checkError() from the base class decides the opening prompt; false shows the
        // too-many-attempts text in red.
        if (!checkError()) {
            messageText.setText(R.string.pl_wrong_many);
            messageText.setTextColor(Color.RED);
        }else{
            // 提示"请输入原来的手势密码"
            messageText.setText(R.string.pl_change_old);
            messageText.setTextColor(Color.BLACK);

        }

        if (savedInstanceState == null) {
            numFailedAttempts = 0;

        } else {
            numFailedAttempts = savedInstanceState.getInt(KEY_NUM_FAILED_ATTEMPTS);
        }

        ViewAccessibilityCompat.announceForAccessibility(messageText, messageText.getText());
        // Registered here and removed in onDestroy, so clearActivies on Back includes this screen
        // while it is open.
        FActivityManager.getManager().addActivity(this);
        Intent sysInent = getIntent();
        isFromSysSetting = sysInent.getBooleanExtra("isFromSysSetting",false);
    }

    @Override
    protected void initView() {
        super.initView();
        patternView.setInStealthMode(isStealthModeEnabled());
        // 提示"请输入原来的手势密码"
        messageText.setText(getString(R.string.pl_change_old));
        title_head.setTitleTvString(getString(R.string.pl_change_head_verify));
        messageText.setTextColor(Color.BLACK);
        indicator.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        super.setListener();
        patternView.setOnPatternListener(this);
    }

    /*--------------------------- override start ------------------------*/

    @Override
    public void onPatternCleared() {
        removeClearPatternRunnable();
    }

    @Override
    public void onPatternCellAdded(List<PatternView.Cell> pattern) {
    }

    @Override
    public void onPatternStart() {
        checkError();
        removeClearPatternRunnable();
    }

    @Override
    public void onPatternDetected(List<PatternView.Cell> pattern) {
        // Patterns under four cells are rejected locally; for example, three dots shake the prompt
        // and clear the grid without any request.
        if (pattern.size() < 4) {
            messageText.setTextColor(Color.RED);
            messageText.setText(getString(R.string.pl_4least));
            messageText.startAnimation(shakeAnimation);
            patternView.clearPattern();
            return;
        }
        // The cells become a number string, its default-charset bytes become Base64 without line
        // breaks, and the result is MD5-hashed; only this final hash is sent.
        String patternStr = PatternUtils.patternToNoString(pattern);
        String base64Str = Base64.encodeToString(patternStr.getBytes(), Base64.NO_WRAP);
        gestureStr = MD5Util.stringToMD5(base64Str);
        verifyGesture(gestureStr);
        // The hash is stored as oldPwd at once, before the server replies.
        appDataSP.putStrValue("oldPwd",gestureStr);
        isScreenLock = getIntent().getBooleanExtra("isScreenLock", isScreenLock);

    }

    @Override
    protected void initData() {
        super.initData();
    }
    public void verifyGesture(String pwd) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("password", pwd);
        AbRxJavaUtils.toSubscribe(FinanceApi.getInstance().verifyPasswordLogin(new Gson().toJson(requestParams)), bindToLifecycleDestroy(), new NetSubscriber<Boolean>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<Boolean> kkHttpResult) {
                if (kkHttpResult.getData()) {
                    Intent intent = new Intent(ChangeConfirmPatternActivity.this, SetPatternActivity.class);
                    intent.putExtra("reset", true);
                    intent.putExtra("isFromSysSetting", isFromSysSetting);
                    intent.putExtra("isScreenLock", isScreenLock);
                    FActivityManager.getManager().goTo(ChangeConfirmPatternActivity.this,intent);
                    finish();
                }else {
                    // A reply whose message contains the too-many-errors string stores the current
                    // time, formatted with TimeUtils.dateFormat, under GestureWrongTime.
                    if (kkHttpResult.getMessage().contains(getString(R.string.too_many_errors))) {
                        String nowTime = TimeUtils.getCurrentTime(TimeUtils.dateFormat);
                        appDataSP.putStrValue("GestureWrongTime", nowTime);
                    }
                    messageText.setTextColor(Color.RED);
                    messageText.setText(kkHttpResult.getMessage());

                    // Shows the pattern in the wrong state and posts its delayed clearing, then
                    // announces the message for accessibility.
                    patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
                    messageText.startAnimation(shakeAnimation);
                    postClearPatternRunnable();
                    ViewAccessibilityCompat.announceForAccessibility(messageText, messageText.getText());
                }

            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // A network failure clears the grid so the user can draw again.
                patternView.clearPattern();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_NUM_FAILED_ATTEMPTS, numFailedAttempts);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FActivityManager.getManager().removeActivity(this);
    }

    // 是否启用匿名模式
    protected boolean isStealthModeEnabled() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back clears every activity FActivityManager tracks; onKeyDown returns false for
            // every key, so it reports no key as handled.
            FActivityManager.getManager().clearActivies();
        }
        return false;
    }
    /*--------------------------- override end ------------------------*/

}
