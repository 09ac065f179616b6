package com.kakao.topbroker.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.test.platform.app.InstrumentationRegistry;

import com.common.support.utils.AbUserCenter;
import com.common.support.view.citylist.SortModel;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.main.activity.ActivityCityListSelect;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import stubserver.StubServer;

/** Tests log in the way a user does: the login screen, a code sent to the phone, the agreement ticked, "登录". */
public final class AppLogin {
    private AppLogin() {
    }

    /** logs the broker of this phone (11 digits, area code +86) in through ActivityLogin; returns his broker id */
    public static String logIn(String phone) throws Exception {
        ActivityLogin screen = codeLogin(phone);
        waitFor(() -> screen.isFinishing() && AbUserCenter.getUser() != null);
        assertTrue("logged in", AbUserCenter.getLoginTag());
        assertEquals(phone, AbUserCenter.getUser().getPhone());
        return AbUserCenter.getBrokerID();
    }

    /** a new phone logs in by code and completes its info (name, city picked in the city list); returns the new broker id */
    public static String newBroker(String phone, String name, String city) throws Exception {
        ActivityLogin screen = codeLogin(phone);
        Intent[] started = new Intent[1];
        // the screen may start a permission request first
        waitFor(() -> Screens.opens(started[0] = shadowOf(screen).getNextStartedActivity(), ActivityCompleteInfo.class));
        ActivityCompleteInfo info = Robolectric.buildActivity(ActivityCompleteInfo.class, started[0]).setup().get();
        ((EditText) info.findViewById(R.id.et_name)).setText(name);
        info.findViewById(R.id.rl_choose_city).performClick();
        pickCity(info, city);
        info.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> info.isFinishing() && AbUserCenter.getLoginTag());
        assertEquals(name, AbUserCenter.getUser().getBrokerName());
        return AbUserCenter.getBrokerID();
    }

    /** the login screen, logged out, where "登录" was tapped with the code the stand-in sent to the phone */
    private static ActivityLogin codeLogin(String phone) throws Exception {
        StubServer server = StubServer.startOnce();
        BaseLibConfig.appName = "broker"; // OkHttp takes only ASCII header values (see GatewayCallsTest)
        AbUserCenter.clearAndOut();
        ActivityLogin screen = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ActivityLoginTest.logInWithCode(server, screen, phone);
        return screen;
    }

    /** picks the city in the city list that the screen has just opened for its result, and hands the result back */
    public static ActivityCityListSelect pickCity(Activity from, String city) throws Exception {
        ShadowActivity.IntentForResult pick = shadowOf(from).getNextStartedActivityForResult();
        if (shadowOf(from).peekNextStartedActivity() == pick.intent) {
            shadowOf(from).getNextStartedActivity(); // the same start, also in the list of plain starts
        }
        ActivityCityListSelect list = Robolectric.buildActivity(ActivityCityListSelect.class, pick.intent).setup().get();
        ListView rows = list.findViewById(R.id.sortlist);
        waitFor(() -> row(rows, city) >= 0);
        rows.performItemClick(null, row(rows, city), 0);
        waitFor(list::isFinishing);
        shadowOf(from).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        return list;
    }

    /** the position of the city in the list, -1 while it is not there */
    public static int row(ListView rows, String city) {
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            if (city.equals(((SortModel) rows.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** logs out and closes the pages the test left open: an open page (home above all) would take the app's
     *  events of later tests of this JVM (a maintenance or re-login command, a tab's refresh); a page whose
     *  onCreate threw was never created (nor registered for events) and only leaves the app's stack */
    public static void logOut() {
        for (Activity page : new ArrayList<>(KJActivityManager.getAllActivity())) {
            if (((LifecycleOwner) page).getLifecycle().getCurrentState() == Lifecycle.State.INITIALIZED) {
                KJActivityManager.create().removeActivity(page);
            } else if (!page.isDestroyed()) {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(page);
            }
        }
        AbUserCenter.clearAndOut();
        AbUserCenter.setUserExpired(true);
    }
}
