/*
 * Exercises the gesture-password screens for setting, confirming, changing and the SMS-based
 * reset. It feeds synthetic touch events into the PatternView and then reads back the prompt text,
 * the started intents and the stored preferences. draw turns dot numbers into a down, move and up
 * sequence and drains the main looper so the screen's reaction can be asserted. setGesture and
 * verify call the finance API directly and block, so server state can be arranged or checked
 * without a screen. gesture must hash the dots exactly as the screens do, or verify would compare
 * different values.
 */
package com.kakao.finance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.kakao.finance.http.FinanceApiImpl;
import com.kakao.finance.view.lockpattern.BasePatternActivity;
import com.kakao.finance.view.lockpattern.PatternView;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.lidroid.xutils.util.MD5Util;
import com.telnono.main.baseplatform.util.SharedPreferencesUtils;
import com.telnono.main.baseplatform.util.TimeUtils;
import com.telsarel.broker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import android.util.Base64;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import stubserver.StubServer;

/** The gesture password guarding the wallet: set, change and confirm it against the stand-in server. */
public class GesturePatternTest extends LoggedInBrokerTest {

    /** draws through the dots (1-9, left to right, top to bottom) with the finger */
    private static void draw(BasePatternActivity screen, int... dots) {
        // Cell sizes are a third of the laid-out view, so the view must already be measured by
        // setup(); with a zero size every touch would land at (0,0).
        PatternView view = screen.findViewById(R.id.pattern_view);
        float w = view.getWidth() / 3f;
        float h = view.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < dots.length; i++) {
            // Dot n sits in column (n-1)%3 and row (n-1)/3 and is touched at the cell centre. On a
            // 300 by 300 view, dot 6 gives column 2 and row 1, so x = 250 and y = 150.
            x = ((dots[i] - 1) % 3) * w + w / 2;
            y = ((dots[i] - 1) / 3) * h + h / 2;
            // The first dot is a finger-down and every later dot is a move, and all events share
            // the one time t.
            MotionEvent e = MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        // The up event reuses the last dot's coordinates; if no dots are given, it lands at (0,0)
        // with no preceding down.
        MotionEvent up = MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(up);
        up.recycle();
        // Draining the main looper runs whatever the touch handling queued on the main thread, so
        // the message text and any started activity are current when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(BasePatternActivity screen) {
        return ((TextView) screen.findViewById(R.id.pattern_message)).getText().toString();
    }

    /** the gesture as the screens send it: dot numbers, Base64, MD5 */
    private static String gesture(String dots) {
        // Example: dots "1478" become the bytes of that string, are Base64-encoded without a line
        // break and then MD5-hashed; the result is the password value put in the request bodies
        // below.
        return MD5Util.stringToMD5(Base64.encodeToString(dots.getBytes(), Base64.NO_WRAP));
    }

    /**
     * Sets the gesture straight through the API and returns the server's boolean answer;
     * toBlocking().first() waits for the single response, and a null data field would throw when
     * it is unboxed to boolean.
     */
    private static boolean setGesture(String dots) {
        Map<String, String> body = new HashMap<>();
        body.put("password", gesture(dots));
        return BaseBrokerApiManager.getInstance().create(FinanceApiImpl.class)
                .setPasswordLogin(RequestBody.create(MediaType.parse("application/json"), new com.google.gson.Gson().toJson(body)))
                .toBlocking().first().body().getData();
    }

    /**
     * Asks the server whether the dots match the stored gesture; as the last test shows, five
     * wrong calls here are enough for the server to refuse even the right pattern.
     */
    private static boolean verify(String dots) {
        Map<String, String> body = new HashMap<>();
        body.put("password", gesture(dots));
        KKHttpResult<Boolean> result = BaseBrokerApiManager.getInstance().create(FinanceApiImpl.class)
                .verifyPasswordLogin(RequestBody.create(MediaType.parse("application/json"), new com.google.gson.Gson().toJson(body)))
                .toBlocking().first().body();
        return result.getData();
    }

    private static Intent nextStarted(BasePatternActivity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void patternDrawnTwiceIsSetThenConfirmedBeforeTheWallet() throws Exception {
        AppLogin.logIn("13800000001");
        // Clearing the local flag makes the set screen act as a first-time setup, which ends by
        // starting the wallet.
        AbSharedUtil.putBoolean(AbSharedUtil.SConstant.isSetedGesturePwd, false);
        SetPatternActivity set = Robolectric.buildActivity(SetPatternActivity.class).setup().get();
        assertEquals("请绘制手势密码", message(set));

        // Three dots are below the four-dot minimum and are rejected; the next valid draw is taken
        // as the first one, and a differing second draw gives the mismatch message.
        draw(set, 1, 2, 3);
        assertEquals("至少连接4个点，请重试", message(set));
        draw(set, 1, 4, 7, 8);
        assertEquals("请再次绘制手势密码", message(set));
        draw(set, 1, 2, 3, 6);
        assertEquals("与上次绘制不一致，请重新绘制", message(set));

        draw(set, 1, 4, 7, 8);
        draw(set, 1, 4, 7, 8);
        // Saving goes through a request, so finishing is polled for instead of being asserted at
        // once.
        assertTrue(waitFor(set::isFinishing));
        assertTrue(AbSharedUtil.getBoolean(AbSharedUtil.SConstant.isSetedGesturePwd, false));
        assertEquals(MyWalletNewActivity.class.getName(), nextStarted(set).getComponent().getClassName());
        // The server check confirms that the pattern actually saved is 1478, hashed as gesture()
        // does it.
        assertTrue(verify("1478"));

        // confirming: a wrong one stays, the right one opens the wallet and starts the 5-minute window
        SharedPreferencesUtils.getInstance().putStrValue("GestureRightTime", "");
        // The confirm screen opens with GestureRightTime emptied, and a correct draw must fill it
        // again, as checked at the end.
        ConfirmPatternActivity confirm = Robolectric.buildActivity(ConfirmPatternActivity.class).setup().get();
        draw(confirm, 3, 5, 7, 8);
        // Only the prefix is compared because the message also carries the count of remaining
        // attempts, as the lockout test spells out.
        assertTrue(waitFor(() -> message(confirm).startsWith("密码错误")));
        assertFalse(confirm.isFinishing());
        draw(confirm, 1, 4, 7, 8);
        assertTrue(waitFor(confirm::isFinishing));
        assertEquals(MyWalletNewActivity.class.getName(), nextStarted(confirm).getComponent().getClassName());
        assertFalse(SharedPreferencesUtils.getInstance().getStrValue("GestureRightTime", "").isEmpty());
    }

    @Test
    public void changingNeedsTheOldPatternFirst() throws Exception {
        AppLogin.logIn("13800000002");
        // The old pattern is put on the server directly, so this test does not rely on the set
        // screen.
        assertTrue(setGesture("1478"));
        // The isFromSysSetting extra changes both the prompt and the end of the flow: once the new
        // pattern is saved, no further screen is started.
        Intent fromSettings = new Intent(BaseLibConfig.context, ChangeConfirmPatternActivity.class).putExtra("isFromSysSetting", true);
        ChangeConfirmPatternActivity old = Robolectric.buildActivity(ChangeConfirmPatternActivity.class, fromSettings).setup().get();
        assertEquals("请绘制原手势密码", message(old));
        draw(old, 2, 5, 8, 9);
        assertTrue(waitFor(() -> message(old).startsWith("密码错误")));
        // A wrong old pattern must not move on to the set screen.
        assertNull(nextStarted(old));

        draw(old, 1, 4, 7, 8);
        assertTrue(waitFor(old::isFinishing));
        Intent next = nextStarted(old);
        assertEquals(SetPatternActivity.class.getName(), next.getComponent().getClassName());
        // The reset extra is what makes the next set screen ask for a new pattern rather than a
        // first one.
        assertTrue(next.getBooleanExtra("reset", false));

        // The intent the change screen started is passed to the new screen, so the extras it
        // carries reach the screen.
        SetPatternActivity set = Robolectric.buildActivity(SetPatternActivity.class, next).setup().get();
        assertEquals("请绘制新的手势密码", message(set));
        draw(set, 2, 5, 8, 9);
        draw(set, 2, 5, 8, 9);
        assertTrue(waitFor(set::isFinishing));
        assertNull(nextStarted(set)); // from the settings: back there, not into the wallet
        assertTrue(verify("2589"));
        // After the change, the old pattern must no longer verify.
        assertFalse(verify("1478"));
    }

    @Test
    public void fiveWrongPatternsLockTheGestureForTenMinutes() throws Exception {
        AppLogin.logIn("13800000009");
        assertTrue(setGesture("1478"));
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
        // Emptying the stored wrong-time stamp means no lock left in preferences affects the new
        // screen.
        prefs.putStrValue("GestureWrongTime", "");
        ConfirmPatternActivity confirm = Robolectric.buildActivity(ConfirmPatternActivity.class).setup().get();
        // Four wrong draws count down from 4 to 1 remaining attempts; the fifth one, below, locks
        // the gesture instead of showing zero.
        for (int left = 4; left >= 1; left--) {
            draw(confirm, 3, 5, 7, 8);
            // A fresh local is needed on each pass because the lambda may only capture an
            // effectively final variable, not the loop counter.
            String expected = "密码错误，还可以再输入" + left + "次";
            assertTrue(waitFor(() -> message(confirm).equals(expected)));
        }
        draw(confirm, 3, 5, 7, 8);
        assertTrue(waitFor(() -> message(confirm).equals("错误次数过多，请10分钟后再试")));
        // The lock time is kept in preferences, and a fresh screen reads it to stay locked, as
        // shown below.
        assertFalse(prefs.getStrValue("GestureWrongTime", "").isEmpty());
        PatternView patternView = confirm.findViewById(R.id.pattern_view);
        // The pattern view is disabled, so later draws are not accepted.
        assertFalse(patternView.isEnabled());

        // locked: the right pattern is not even sent, here nor on a new screen; the server refuses it too
        draw(confirm, 1, 4, 7, 8);
        // There is nothing to poll for, so a fixed pause gives any request the draw might have
        // started time to return before the looper is drained and the screen is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isFinishing());
        ConfirmPatternActivity again = Robolectric.buildActivity(ConfirmPatternActivity.class).setup().get();
        // A new screen reads the stored lock and opens already disabled, with the shorter message.
        assertEquals("错误次数过多", message(again));
        assertFalse(((PatternView) again.findViewById(R.id.pattern_view)).isEnabled());
        // The server has its own lock after the five misses and refuses the right pattern as well.
        assertFalse(verify("1478"));

        // the local lock ends after ten minutes
        prefs.putStrValue("GestureWrongTime", TimeUtils.dateFormat.format(new Date(System.currentTimeMillis() - 11 * 60 * 1000)));
        // The stamp has been set eleven minutes back, past the ten-minute lock, so the screen
        // opens enabled with the normal prompt.
        ConfirmPatternActivity later = Robolectric.buildActivity(ConfirmPatternActivity.class).setup().get();
        assertEquals("请绘制手势密码", message(later));
        assertTrue(((PatternView) later.findViewById(R.id.pattern_view)).isEnabled());
        // The default "x" proves the key is present but empty: an expired lock is cleared, not
        // merely ignored.
        assertEquals("", prefs.getStrValue("GestureWrongTime", "x"));
    }

    @Test
    public void forgottenPatternIsSetAnewAfterTheSmsCode() throws Exception {
        AppLogin.newBroker("13900000181", "周敏", "杭州");
        assertTrue(setGesture("1478"));
        // Five failed server checks lock the gesture on the server, with no screen involved.
        for (int i = 0; i < 5; i++) {
            assertFalse(verify("3578"));
        }
        assertFalse(verify("1478")); // locked on the server too

        Intent forgot = new Intent(BaseLibConfig.context, ActivitySafeVerify.class)
                .putExtra(ActivitySafeVerify.ResetType, ActivitySafeVerify.TYPE_RESET_GESTURE);
        ActivitySafeVerify verify = Robolectric.buildActivity(ActivitySafeVerify.class, forgot).setup().get();
        // StubServer.startOnce() gives the server whose sent SMS codes are looked up by phone
        // number with the +86 prefix.
        StubServer server = StubServer.startOnce();
        assertTrue(waitFor(() -> server.codeSentTo("+8613900000181") != null));
        String code = server.codeSentTo("+8613900000181");
        EditText codeField = verify.findViewById(R.id.code_et);
        // Any six digits that differ from the real code count as wrong: if the sent code is
        // 000000, the test types 111111.
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.submit_btn).performClick();
        assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(verify).getNextStartedActivity());

        codeField.setText(code);
        verify.findViewById(R.id.submit_btn).performClick();
        assertTrue(waitFor(verify::isFinishing));
        Intent next = shadowOf(verify).getNextStartedActivity();
        assertEquals(SetPatternActivity.class.getName(), next.getComponent().getClassName());
        // The verified SMS step hands the set screen a non-empty ticket, and with it a new pattern
        // is saved even though the server lock is active.
        assertFalse(next.getStringExtra("ticket").isEmpty());

        SetPatternActivity set = Robolectric.buildActivity(SetPatternActivity.class, next).setup().get();
        draw(set, 2, 5, 8, 9);
        draw(set, 2, 5, 8, 9);
        assertTrue(waitFor(set::isFinishing));
        assertTrue(verify("2589"));
    }
}
