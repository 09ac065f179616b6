/*
 * Tests the ad dialog that the home screen shows a new broker on opening: where its picture and
 * close button sit on the screen, and what each one does when tapped. Each test logs in a fresh
 * broker, builds HomeIndexActivity and waits for a DialogADCommon.DialogAD to show. The first test
 * then taps the picture and expects ActivityWebView to open. The second taps close and expects no
 * ActivityWebView. The screen qualifiers make a 1080 × 1920 px window, because 360dp × 3 is 1080
 * and 640dp × 3 is 1920.
 */
package com.kakao.topbroker.control.main.utils;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.main.activity.HomeIndexActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** 首页（精选）的广告弹窗：关闭在广告图下面居中，点图（连图的顶上）打开广告，点关闭关掉弹窗 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DialogADCommonTest extends LoggedInBrokerTest {

    /** the ad that the featured page of a new broker of 上海 shows, laid out on the screen */
    private static Dialog adOnTheFeaturedPage(String phone, String name, HomeIndexActivity[] home) throws Exception {
        // The home activity is passed back through the one-slot array because the helper's return
        // value is the dialog.
        AppLogin.newBroker(phone, name, "上海");
        home[0] = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        // The dialog is shown after setup, so the test polls until the latest dialog is a showing
        // DialogAD.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogADCommon.DialogAD
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog ad = ShadowDialog.getLatestDialog();
        // The dialog's views have no size until they are laid out, and bounds below needs real
        // sizes.
        Screens.layOut(ad.getWindow().getDecorView());
        return ad;
    }

    private static Rect bounds(View view) {
        Rect r = new Rect();
        // getGlobalVisibleRect returns false for a view with no visible part, so this check also
        // fails for views that are clipped off the screen.
        assertTrue(view.isShown() && view.getGlobalVisibleRect(r) && r.width() > 0 && r.height() > 0);
        return r;
    }

    @Test
    public void theAdsPictureOpensTheAdEvenAtItsTopAndItsCloseLiesBelowIt() throws Exception {
        HomeIndexActivity[] home = new HomeIndexActivity[1];
        Dialog ad = adOnTheFeaturedPage("13900006681", "沈涛", home);
        Rect picture = bounds(ad.findViewById(R.id.img_ad));
        Rect close = bounds(ad.findViewById(R.id.img_close));
        // The picture's bottom is at or above the close button's top, and the close button ends
        // within the 1920 px screen height.
        assertTrue(picture + " above " + close, picture.bottom <= close.top && close.bottom <= 1920);
        // The two centres may differ by 1 px, which allows for rounding when odd widths are
        // halved.
        assertEquals(picture.centerX(), close.centerX(), 1);
        assertTrue(close.width() < picture.width());

        // a tap on the picture's top strip
        View window = ad.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // Down and up 50 ms apart, 5 px below the picture's top edge, are sent to the decor view
        // so that the dialog's own hit testing decides which view gets the tap.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, picture.centerX(), picture.top + 5, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, picture.centerX(), picture.top + 5, 0));
        // Runs the posted click handling before checking that the dialog closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.isShowing());
        Intent[] started = new Intent[1];
        // Each poll takes the next started intent off the queue, and the array keeps the one that
        // matched so that its url extra can be read afterwards.
        assertTrue(waitFor(() -> Screens.opens(started[0] = shadowOf(home[0]).getNextStartedActivity(), ActivityWebView.class)));
        assertEquals("http://127.0.0.1:18765/h5/activity", started[0].getStringExtra("url"));
    }

    @Test
    public void theAdsCloseClosesItAndOpensNothing() throws Exception {
        HomeIndexActivity[] home = new HomeIndexActivity[1];
        Dialog ad = adOnTheFeaturedPage("13900006682", "邵丽", home);
        ad.findViewById(R.id.img_close).performClick();
        assertFalse(ad.isShowing());
        // Lets posted work finish first, so that an activity started late by the close tap would
        // still be caught.
        Screens.settle();
        // Drains every started intent, because an ActivityWebView anywhere in the queue would mean
        // the ad opened.
        for (Intent next; (next = shadowOf(home[0]).getNextStartedActivity()) != null; ) {
            assertFalse(Screens.opens(next, ActivityWebView.class));
        }
    }
}
