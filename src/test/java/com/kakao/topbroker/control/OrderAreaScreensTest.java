/*
 * Opens screens of several app areas the way the app starts them and asserts that each main list,
 * form or button is on screen. label sends a landing-page label from a plain host activity. open
 * builds whatever activity the started intent names and lets it run a moment. showsOnScreen checks
 * the view's visible rectangle.
 */
package com.kakao.topbroker.control;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.main.utils.LandingPageUtils;
import com.kakao.topbroker.control.microstore.activity.VisitorListActivity;
import com.kakao.topbroker.control.microstore.activity.VisitorVisitRecordActivity;
import com.kakao.topbroker.control.myorder.activity.ActOrderDetail;
import com.kakao.topbroker.control.storemanager.BrokerManagerActivity;
import com.kakao.topbroker.control.storemanager.SingleAddBrokerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The main list or form of each screen of the orders, kber, micro-store and store jobs takes room on the screen. */
public class OrderAreaScreensTest extends LoggedInBrokerTest {

    /** the view is shown, has a size and lies on the screen, below the title bar */
    private static void showsOnScreen(Activity screen, int id, String what) {
        View view = screen.findViewById(id);
        Rect onScreen = new Rect();
        // Short-circuits on a missing view; getGlobalVisibleRect is false when none of the view is
        // visible.
        boolean shown = view != null && view.isShown() && view.getGlobalVisibleRect(onScreen);
        // The top must lie above the window's bottom edge, so a view pushed off below fails.
        assertTrue(what + " on screen", shown && onScreen.height() > 0 && onScreen.width() > 0
                && onScreen.top < screen.getWindow().getDecorView().getHeight());
    }

    private static Activity open(Intent started) throws ClassNotFoundException {
        // The class comes from the intent's component name; asSubclass throws ClassCastException
        // if it is not an Activity.
        Class<? extends Activity> kind = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(kind, started).setup().get();
        // Runs the main looper for 1.5 s of real time so the screen's requests can answer; waitFor
        // returns once the deadline passes.
        long until = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > until);
        return screen;
    }

    private static Activity label(Activity home, int label) throws ClassNotFoundException {
        // The label number picks which screen is started. The intent is read back at once, since
        // getNextStartedActivity takes the intent it returns.
        LandingPageUtils.labelForward(home, "", label, "", true);
        return open(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void mainListsAndFormsShow() throws Exception {
        AppLogin.logIn("13800000001");
        // A plain activity serves as host for the launches below; its started intents are read one
        // at a time.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        showsOnScreen(label(home, 33), R.id.mExpandableListView, "my orders");
        showsOnScreen(label(home, 35), R.id.xRecyclerView, "visit QR records");
        showsOnScreen(label(home, 41), R.id.xRecyclerView, "kber orders");
        showsOnScreen(label(home, 31), R.id.view_pager, "store houses");

        ActOrderDetail.startActOrderDetail(home, "202603100001");
        Activity detail = open(shadowOf(home).getNextStartedActivity());
        showsOnScreen(detail, R.id.xRecyclerView, "order detail");
        showsOnScreen(detail, R.id.btn_follow, "order detail's button");
        // The follow button starts the application form, which is read from the details screen's
        // own shadow.
        detail.findViewById(R.id.btn_follow).performClick();
        Activity apply = open(shadowOf(detail).getNextStartedActivity());
        showsOnScreen(apply, R.id.ll_content, "application form");
        showsOnScreen(apply, R.id.tv_submit, "application's submit");

        VisitorListActivity.launch(home, 601, 2);
        showsOnScreen(open(shadowOf(home).getNextStartedActivity()), R.id.xRecyclerView, "visitors");
        VisitorVisitRecordActivity.launch(home, "wx-open-1");
        showsOnScreen(open(shadowOf(home).getNextStartedActivity()), R.id.xRecyclerView, "a visitor's visits");

        BrokerManagerActivity.launch(home);
        showsOnScreen(open(shadowOf(home).getNextStartedActivity()), R.id.recycle_view, "store brokers");
        SingleAddBrokerActivity.launch(home, 1);
        Activity add = open(shadowOf(home).getNextStartedActivity());
        showsOnScreen(add, R.id.form_name, "broker's name");
        showsOnScreen(add, R.id.form_phone, "broker's phone");
        showsOnScreen(add, R.id.tv_affirm, "add broker's button");
    }
}
