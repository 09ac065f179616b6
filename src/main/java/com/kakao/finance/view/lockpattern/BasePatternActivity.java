/*
 * Base for gesture lock screens: it sets the shared layout, binds the title bar, the message text,
 * the main pattern pad and a disabled preview pad, and builds a shake animation. Subclasses call
 * checkError before accepting input, showWrong after a bad pattern, and the post/remove pair to
 * manage the delayed clear of a wrong pattern. The lockout state is a stored GestureWrongTime
 * string, and checkError reads it and erases it once the lock has run out.
 */
package com.kakao.finance.view.lockpattern;

import android.graphics.Color;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.telnono.main.baseplatform.activity.BaseNewActivity;
import com.telnono.main.baseplatform.util.TimeUtils;
import com.telnono.main.baseplatform.view.HeadBar;
import com.telsarel.broker.R;

/**
 * 手势密码界面的基类：标题、提示文字、手势盘、错误后延时清除图案、错误次数过多后的锁定
 */
public abstract class BasePatternActivity extends BaseNewActivity {

    /**
     * 服务端提示错误次数过多后，本地锁定手势输入的分钟数（时间存在 GestureWrongTime）
     */
    public static final int LOCK_MINUTES = 10;
    /**
     * 画错后图案保留的时间
     */
    private static final long CLEAR_PATTERN_DELAY_MILLI = 2000;

    protected HeadBar title_head;
    protected TextView messageText;
    protected PatternView patternView;
    /**
     * 设置手势时显示第一次画的图案
     */
    protected PatternView indicator;
    protected Animation shakeAnimation;

    /**
     * Clears the main pad when the delay after a wrong pattern runs out.
     */
    private final Runnable clearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            patternView.clearPattern();
        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_lock_pattern);
    }

    @Override
    protected void initView() {
        // These lookups rely on the content view already set by loadViewLayout.
        title_head = (HeadBar) findViewById(R.id.title_head);
        messageText = (TextView) findViewById(R.id.pattern_message);
        patternView = (PatternView) findViewById(R.id.pattern_view);
        indicator = (PatternView) findViewById(R.id.pattern_indicator);
        // The preview pad only displays a pattern and takes no touches.
        indicator.setEnabled(false);
        // Moves up to 20px on x; CycleInterpolator(4) swings the value between -1 and 1 four
        // times, so the text shakes between -20 and 20px over 500ms.
        shakeAnimation = new TranslateAnimation(0, 20, 0, 0);
        shakeAnimation.setInterpolator(new CycleInterpolator(4));
        shakeAnimation.setDuration(500);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * 错误次数过多后的锁定期内不能再画，返回 false；锁定期过了清除记录，返回 true
     */
    protected boolean checkError() {
        // An empty string means no lockout is recorded.
        String wrongTime = appDataSP.getStrValue("GestureWrongTime", "");
        if (!wrongTime.isEmpty()) {
            long minutes = TimeUtils.getTimeInterval(wrongTime, TimeUtils.getCurrentTime(TimeUtils.dateFormat), TimeUtils.dateFormat);
            // Example: an interval of 3 keeps input locked. An interval of 10 or more, or a
            // negative one, falls through, erases the record and re-enables the pad.
            if (minutes >= 0 && minutes < LOCK_MINUTES) {
                // Any pending delayed clear is dropped, since the pattern is cleared at once.
                removeClearPatternRunnable();
                patternView.clearPattern();
                patternView.setEnabled(false);
                messageText.setText(R.string.pl_wrong_many);
                messageText.setTextColor(Color.RED);
                return false;
            }
            appDataSP.putStrValue("GestureWrongTime", "");
        }
        patternView.setEnabled(true);
        return true;
    }

    /**
     * 图案画错：红字提示、抖动，稍后清除图案
     */
    protected void showWrong(String message) {
        messageText.setTextColor(Color.RED);
        messageText.setText(message);
        messageText.startAnimation(shakeAnimation);
        patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
        postClearPatternRunnable();
    }

    protected void postClearPatternRunnable() {
        // Removing first keeps at most one clear pending and restarts the 2-second delay on every
        // wrong attempt.
        removeClearPatternRunnable();
        patternView.postDelayed(clearPatternRunnable, CLEAR_PATTERN_DELAY_MILLI);
    }

    protected void removeClearPatternRunnable() {
        patternView.removeCallbacks(clearPatternRunnable);
    }
}
