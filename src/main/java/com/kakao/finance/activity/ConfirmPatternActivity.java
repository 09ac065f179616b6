/*
 * Asks the user to draw the gesture password before the wallet opens. A drawn pattern of at least
 * four cells is encoded by PatternUtils and sent for verification. On success the stored wrong
 * time is cleared, the right time is stamped and the wallet opens. A "too many errors" reply
 * stamps the wrong time and calls checkError, and any other failure shows the server message. The
 * activity registers with FActivityManager on create and unregisters on destroy, so the wallet
 * flow can close it.
 */
package com.kakao.finance.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.finance.http.FinanceApi;
import com.kakao.finance.util.FActivityManager;
import com.kakao.finance.view.lockpattern.BasePatternActivity;
import com.kakao.finance.view.lockpattern.PatternUtils;
import com.kakao.finance.view.lockpattern.PatternView;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 进入钱包前验证手势密码；服务端提示错误次数过多时本地锁定一段时间
 */
public class ConfirmPatternActivity extends BasePatternActivity implements PatternView.OnPatternListener {

    private View forgetView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // checkError runs here and again at each pattern start, so the base class's error check
        // happens before any drawing.
        checkError();
        FActivityManager.getManager().addActivity(this);
    }

    @Override
    protected void initView() {
        super.initView();
        title_head.setTitleTvString(getString(R.string.pl_confirm_head));
        messageText.setText(R.string.pl_draw_pattern);
        messageText.setTextColor(Color.BLACK);
        indicator.setVisibility(View.GONE);
        forgetView = findViewById(R.id.pattern_forget);
        forgetView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        super.setListener();
        patternView.setOnPatternListener(this);
        // The forget link is handled by this activity's own onClick.
        forgetView.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.pattern_forget) {
            // 忘记手势：短信验证后重设
            Intent intent = new Intent(this, ActivitySafeVerify.class);
            // Resetting goes through SMS verification, and this screen finishes so that back
            // doesn't return to it.
            intent.putExtra(ActivitySafeVerify.ResetType, ActivitySafeVerify.TYPE_RESET_GESTURE);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onPatternStart() {
        checkError();
        // Cancels the base class's pending clear so it can't wipe a pattern that is being drawn.
        removeClearPatternRunnable();
    }

    @Override
    public void onPatternCleared() {
        removeClearPatternRunnable();
    }

    @Override
    public void onPatternCellAdded(List<PatternView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<PatternView.Cell> pattern) {
        // Patterns under four cells are rejected locally with no request. For example, a
        // three-cell stroke shows the minimum-length message.
        if (pattern.size() < 4) {
            showWrong(getString(R.string.pl_4least));
            return;
        }
        Map<String, String> requestParams = new HashMap<>();
        // Only the encoded gesture string from PatternUtils goes to the server, under the key
        // "password".
        requestParams.put("password", PatternUtils.patternToGesture(pattern));
        // bindToLifecycleDestroy ties the request to this screen, so no callback runs on it after
        // it is destroyed.
        AbRxJavaUtils.toSubscribe(FinanceApi.getInstance().verifyPasswordLogin(new Gson().toJson(requestParams)), bindToLifecycleDestroy(), new NetSubscriber<Boolean>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<Boolean> kkHttpResult) {
                // Boolean.TRUE.equals treats a null payload as failure instead of throwing on
                // unboxing.
                if (Boolean.TRUE.equals(kkHttpResult.getData())) {
                    // 验证通过：有效期内再进钱包不用验证
                    appDataSP.putStrValue("GestureWrongTime", "");
                    appDataSP.putStrValue("GestureRightTime", TimeUtils.getCurrentTime(TimeUtils.dateFormat));
                    FActivityManager.getManager().goTo(ConfirmPatternActivity.this, MyWalletNewActivity.class);
                    finish();
                } else if (kkHttpResult.getMessage().contains(getString(R.string.too_many_errors))) {
                    // The wrong time is stored first, so the following checkError call runs after
                    // the stamp is saved.
                    appDataSP.putStrValue("GestureWrongTime", TimeUtils.getCurrentTime(TimeUtils.dateFormat));
                    checkError();
                    // Set after checkError, so this server text is the last one written to the
                    // message view.
                    messageText.setText(kkHttpResult.getMessage());
                } else {
                    showWrong(kkHttpResult.getMessage());
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // On a network error the drawn pattern is cleared so the user can draw again.
                patternView.clearPattern();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the manager from holding and later finishing a destroyed activity.
        FActivityManager.getManager().removeActivity(this);
    }
}
