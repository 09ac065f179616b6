/*
 * Tests the maintenance dialog in two ways: once through the home screen with the server switched
 * into maintenance, and once by calling MaintainDialogActivity.launch directly from a bare
 * activity. MaintainDialogActivity.isShow is static state shared by every launch, so each test
 * sets it back to false before it ends. The first test also turns maintenance off, tears home down
 * and logs out in a finally block, so a failed assertion leaves no state behind for the next test.
 * The server is stopped once, after all the tests in the class.
 */
package com.kakao.topbroker.control.main.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.google.gson.reflect.TypeToken;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.bean.get.InviteAwardBag;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.StubServer;
import stubserver.StubServerRunner;

/**
 * Maintenance (the server answers code 5, home page event 4) blocks the app: the dialog says so, one at a time,
 * back does nothing, OK closes every page.
 */
@RunWith(StubServerRunner.class)
public class MaintainDialogActivityTest {

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    @Test
    public void aMaintenanceAnswerShowsTheDialogOverHome() throws Exception {
        AppLogin.logIn("13800000002");
        StubServer server = StubServer.startOnce();
        // Maintenance is switched on before home is built, so home's first delayed requests
        // already get the maintenance answer.
        server.setMaintenance(true);
        ActivityController<HomeIndexActivity> started = Robolectric.buildActivity(HomeIndexActivity.class);
        try {
            HomeIndexActivity home = started.setup().get();
            // home's delayed start-up requests (2 s) get the maintenance answer (home has asked for its permissions before)
            waitFor(() -> Screens.opens(shadowOf(home).peekNextStartedActivity(), MaintainDialogActivity.class));
            // This consumes the intent that peekNextStartedActivity only inspected inside waitFor.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(MaintainDialogActivity.class.getName(), next.getComponent().getClassName());
            // The dialog is built from the very intent home started, so any extras home put on it
            // reach the dialog.
            MaintainDialogActivity dialog = Robolectric.buildActivity(MaintainDialogActivity.class, next).setup().get();
            assertTrue(Screens.shows(dialog.getWindow().getDecorView(), "系统维护中，请稍后再试"));
            TextView ok = dialog.findViewById(R.id.dialog_button_ok);
            assertEquals("确定", ok.getText().toString());
            ok.performClick();
            assertTrue(dialog.isFinishing());
            // OK finishes the page under the dialog as well as the dialog itself.
            assertTrue(home.isFinishing());
        } finally {
            // This runs in finally, so the server leaves maintenance even when an assertion above
            // fails.
            server.setMaintenance(false);
            // home, finished by OK, ends as the system would end it: it takes no late maintenance answer of this test
            started.pause().stop().destroy();
            // Reset by hand because a second launch is ignored while the flag is set; left set,
            // the other test's launches could start no dialog.
            MaintainDialogActivity.isShow = false;
            AppLogin.logOut();
        }
    }

    @Test
    public void oneDialogAtATimeAndOkClosesEveryPage() {
        // A bare Activity serves as the launching page, so no home screen or server answer is
        // involved.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        List<InviteAwardBag> bags = AbJsonParseUtils.jsonToBean("[{\"title\":\"邀请奖励\",\"amount\":5000}]",
                new TypeToken<List<InviteAwardBag>>() {}.getType());
        // An invite-bag page is opened from it so the test can check that OK also finishes a page
        // other than the dialog's launcher.
        ActivityInviteBag.start(home, bags);
        ActivityInviteBag openPage = Robolectric.buildActivity(ActivityInviteBag.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        MaintainDialogActivity.launch(home);
        // The second launch, made while the first dialog is still showing, starts nothing: the
        // queue holds one intent and then null.
        MaintainDialogActivity.launch(home);
        Intent dialogIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(MaintainDialogActivity.class.getName(), dialogIntent.getComponent().getClassName());
        assertNull(shadowOf(home).getNextStartedActivity());

        MaintainDialogActivity dialog = Robolectric.buildActivity(MaintainDialogActivity.class, dialogIntent).setup().get();
        // Back is ignored, so OK is the only way to leave the dialog.
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());

        dialog.findViewById(R.id.dialog_button_ok).performClick();
        assertTrue(dialog.isFinishing());
        // openPage finishing shows that OK closes every open page, not only the dialog and its
        // launcher.
        assertTrue(openPage.isFinishing());

        // cleared by OK: the next maintenance event shows the dialog again
        MaintainDialogActivity.launch(home);
        assertEquals(MaintainDialogActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        MaintainDialogActivity.isShow = false;
    }
}
