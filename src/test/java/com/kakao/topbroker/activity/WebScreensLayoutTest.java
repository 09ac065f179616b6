/*
 * Opens several screens on a fixed-size display and asserts that each one's main page, list, form
 * or picture pager is visible, wide and tall enough. laidOut advances the main looper so pending
 * work runs. shows compares a view's visible rectangle with minimum sizes. webFrame checks the
 * frame around a web view instead of the web view itself.
 */
package com.kakao.topbroker.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.kakao.club.activity.ActivityBigPic;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.kber.activity.ActivityServiceFlow;
import com.kakao.topbroker.control.main.activity.HomeIndexActivity;
import com.kakao.topbroker.control.main.activity.ShareFriendActivity;
import com.kakao.topbroker.share.bean.ShareEntity;
import com.kakao.topbroker.utils.webview.WebViewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import stubserver.StubServer;

/** The web view, share, push and picture screens show their page, list or form on a 1080x1920 screen. */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WebScreensLayoutTest extends LoggedInBrokerTest {

    private static View laidOut(Activity screen) {
        // Advances the main looper's clock by three seconds, so delayed posts and queued responses
        // run before the decor view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return screen.getWindow().getDecorView();
    }

    /** on the screen, at least this tall */
    private static Rect shows(View view, int minHeight) {
        Rect r = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is on screen, and it fills r
        // in window pixels.
        assertTrue(view + " shown", view.isShown() && view.getGlobalVisibleRect(r));
        // The qualifiers give 360 × 3 = 1080 by 640 × 3 = 1920 pixels at xxhdpi. Wider than 500
        // means about half the width, and the bottom must not pass 1920.
        assertTrue(view + " " + r, r.height() >= minHeight && r.width() > 500 && r.bottom <= 1920);
        return r;
    }

    /** the frame the web view fills (a WebView measures nothing under Robolectric) */
    private static View webFrame(View root) {
        View frame = root.findViewById(R.id.fl_web);
        // The web view must fill its frame's height, so the frame's size holds for the page.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ((ViewGroup) frame).getChildAt(0).getLayoutParams().height);
        return frame;
    }

    @Test
    public void pagesListsAndFormsTakeTheScreen() throws Exception {
        AppLogin.logIn("13800000001");
        Activity web = Robolectric.buildActivity(ActivityWebView.class,
                new Intent().putExtra("url", AppProfile.getHttpAddress().getLoanUrl())).setup().get();
        shows(webFrame(laidOut(web)), 1500);

        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        // ViewPager ignores setCurrentItem while it has no adapter, so the test waits for the
        // adapter first.
        waitFor(() -> ((ViewPager) home.findViewById(R.id.view_page)).getAdapter() != null);
        ((ViewPager) home.findViewById(R.id.view_page)).setCurrentItem(1, false);
        View root = laidOut(home);
        // Every attached WebViewFragment, on whichever tab, is checked for 1300 pixels.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebViewFragment) {
                shows(webFrame(f.getView()), 1300);
            }
        }

        Activity upload = Robolectric.buildActivity(ActivityUploadImage.class, new Intent().putExtra("TypeCode", "101")
                .putExtra("SeriesNumber", "SFD1").putExtra("IsUpload", "0")).setup().get();
        root = laidOut(upload);
        Rect title = shows(root.findViewById(R.id.tv_title), 20);
        Rect grid = shows(root.findViewById(R.id.addPicGridView), 100);
        Rect submit = shows(root.findViewById(R.id.btn_submit), 20);
        // Title above grid above submit: the three rectangles must not overlap vertically.
        assertTrue(title.bottom <= grid.top && grid.bottom <= submit.top);

        Activity flow = Robolectric.buildActivity(ActivityServiceFlow.class,
                new Intent().putExtra("prefId", 31L).putExtra("customerId", 3001L)).setup().get();
        root = laidOut(flow);
        // Equal tops of the first and third block titles mean the three blocks sit on one row.
        assertEquals("the demand's three blocks in a row", root.findViewById(R.id.tv_block_title_1).getTop(),
                root.findViewById(R.id.tv_block_title_3).getTop());
        shows(root.findViewById(R.id.xRecyclerView), 1300);

        ShareEntity entity = new ShareEntity(StubServer.BASE_URL + "share/building/501", "", "西溪云庐", "楼盘分享");
        // A plain host activity lets the intent that ShareFriendActivity.start sends be read from
        // its shadow and built.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareFriendActivity.start(host, entity);
        shows(laidOut(Robolectric.buildActivity(ShareFriendActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get()).findViewById(R.id.mRecyclerView), 1300);

        Activity pictures = Robolectric.buildActivity(ActivityBigPic.class, new Intent().putStringArrayListExtra("imgsUrl",
                new ArrayList<>(Collections.singletonList(StubServer.BASE_URL + "files/seed/blue.png")))).setup().get();
        // The picture pager alone must take 1800 of the 1920 pixels.
        shows(laidOut(pictures).findViewById(R.id.viewPager), 1800);
    }
}
