/*
 * Sets or changes the gesture password in two draws. The first valid draw of four or more cells is
 * kept and shown on the indicator, and the second must produce the same string from
 * patternToNoString before the gesture is sent. With reset the modify call is used together with
 * the stored oldPwd; otherwise the set call is used, with an optional ticket from the intent. A
 * mismatch, server refusal or network error restarts at the first draw. Success stores the set
 * flag, clears oldPwd and the wrong time, stamps the right time, and then opens the wallet, or
 * only finishes when started from settings.
 */
package com.kakao.finance.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.google.gson.Gson;
import com.kakao.finance.http.FinanceApi;
import com.kakao.finance.util.FActivityManager;
import com.kakao.finance.view.lockpattern.BasePatternActivity;
import com.kakao.finance.view.lockpattern.PatternUtils;
import com.kakao.finance.view.lockpattern.PatternView;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置手势密码：画两次一致后提交。
 * reset: 已验证原手势（原密码在 oldPwd），改为新手势；ticket: 短信验证后重设；
 * isFromSysSetting: 从设置进入，设置完返回，否则进入钱包
 */
public class SetPatternActivity extends BasePatternActivity implements PatternView.OnPatternListener {

    /**
     * null means the first draw is awaited. Otherwise it holds the draw that the second one must
     * match.
     */
    private List<PatternView.Cell> firstPattern;
    private boolean isReset;
    private boolean isFromSysSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FActivityManager.getManager().addActivity(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // Both flags are read before showStep, because the first prompt depends on isReset.
        isReset = getIntent().getBooleanExtra("reset", false);
        isFromSysSetting = getIntent().getBooleanExtra("isFromSysSetting", false);
        title_head.setTitleTvString(getString(R.string.pl_set_head));
        showStep(null);
    }

    @Override
    protected void setListener() {
        super.setListener();
        patternView.setOnPatternListener(this);
    }

    /**
     * first 为空时画第一次，否则画第二次确认
     */
    private void showStep(List<PatternView.Cell> first) {
        // Every path back to the first draw goes through showStep(null), which keeps this field
        // and the prompt in step.
        firstPattern = first;
        messageText.setTextColor(Color.BLACK);
        if (first == null) {
            // A reset asks for the new pattern, while a fresh setup shows the plain draw prompt.
            messageText.setText(isReset ? R.string.pl_change_new : R.string.pl_draw_pattern);
            indicator.clearPattern();
        } else {
            messageText.setText(R.string.pl_draw_again);
            indicator.setPattern(first);
        }
    }

    @Override
    public void onPatternStart() {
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
        if (pattern.size() < 4) {
            showWrong(getString(R.string.pl_4least));
            return;
        }
        if (firstPattern == null) {
            showStep(pattern);
            // Only the large pad is cleared, so the first draw stays visible on the indicator
            // during the second.
            patternView.clearPattern();
        } else if (PatternUtils.patternToNoString(firstPattern).equals(PatternUtils.patternToNoString(pattern))) {
            savePattern(PatternUtils.patternToGesture(pattern));
        } else {
            // On a mismatch both draws are discarded and the user starts again from the first.
            showStep(null);
            showWrong(getString(R.string.pl_not_same));
        }
    }

    private void savePattern(final String gesture) {
        Map<String, String> requestParams = new HashMap<>();
        if (isReset) {
            // oldPwd comes from preferences and defaults to an empty string if nothing was stored.
            requestParams.put("oldLoginPassword", appDataSP.getStrValue("oldPwd", ""));
            requestParams.put("newLoginPassword", gesture);
        } else {
            requestParams.put("password", gesture);
            // The ticket is sent only when the intent carries one. Without it the body holds just
            // the password.
            if (getIntent().hasExtra("ticket")) {
                requestParams.put("ticket", getIntent().getStringExtra("ticket"));
            }
        }
        String json = new Gson().toJson(requestParams);
        // reset picks the modify endpoint, otherwise the set endpoint. Both take the JSON string
        // built above.
        AbRxJavaUtils.toSubscribe(isReset ? FinanceApi.getInstance().modifyPasswordLogin(json) : FinanceApi.getInstance().setPasswordLogin(json),
                bindToLifecycleDestroy(), new NetSubscriber<Boolean>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<Boolean> kkHttpResult) {
                        // A null payload counts as failure.
                        if (Boolean.TRUE.equals(kkHttpResult.getData())) {
                            onPatternSaved();
                        } else {
                            showStep(null);
                            showWrong(kkHttpResult.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        showStep(null);
                        patternView.clearPattern();
                    }
                });
    }

    /**
     * 设置成功：记下已设置，刚画过的手势在有效期内免验证
     */
    private void onPatternSaved() {
        // Marks the gesture as set in AbSharedUtil, while the times and oldPwd go to appDataSP.
        AbSharedUtil.putBoolean(AbSharedUtil.SConstant.isSetedGesturePwd, true);
        // The old password is cleared once used, so it isn't left in preferences.
        appDataSP.putStrValue("oldPwd", "");
        appDataSP.putStrValue("GestureWrongTime", "");
        appDataSP.putStrValue("GestureRightTime", TimeUtils.getCurrentTime(TimeUtils.dateFormat));
        AbToast.show(R.string.pl_set_success);
        // When started from settings, finishing returns there. Otherwise the wallet opens first.
        if (!isFromSysSetting) {
            FActivityManager.getManager().goTo(this, MyWalletNewActivity.class);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FActivityManager.getManager().removeActivity(this);
    }
}
