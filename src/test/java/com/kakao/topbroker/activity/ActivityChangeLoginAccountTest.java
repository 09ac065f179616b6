/*
 * Drives the change of login phone across three screens. The profile's phone row starts the change
 * screen, where the password check leads to the new-account check; there, a code sent to the new
 * number ends in a logout with the login screen started. A second test uses a number that is
 * already registered and expects a toast, with the user left on the check screen. Both tests log
 * in first through logIn, which also hands back the StubServer whose sent codes they read.
 */
package com.kakao.topbroker.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.common.support.utils.AbUserCenter;
import com.common.support.utils.PreferencesUtil;
import com.google.android.material.tabs.TabLayout;
import com.kakao.topbroker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Moving the login to a new phone: my information → check the password → code to the new phone → logged out. */
public class ActivityChangeLoginAccountTest extends LoggedInBrokerTest {

    /**
     * Returns the server so the caller can ask it which code went to which number.
     */
    private static StubServer logIn(String phone) throws Exception {
        AppLogin.logIn(phone);
        return StubServer.startOnce();
    }

    @Test
    public void loginMovesToTheNewPhone() throws Exception {
        StubServer server = logIn("13800000002");

        ActivityMyInformation info = Robolectric.buildActivity(ActivityMyInformation.class).setup().get();
        info.findViewById(R.id.op_phone).performClick();
        ActivityChangeLoginAccount change = Robolectric.buildActivity(ActivityChangeLoginAccount.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        TabLayout tabs = change.findViewById(R.id.tab_layout);
        // Tab index 1 holds the password field that is filled next; the tab is selected before
        // typing into it.
        tabs.getTabAt(1).select();
        ((EditText) change.findViewById(R.id.edt_password)).setText("123456");
        change.findViewById(R.id.btn_change).performClick();
        // The password check answers asynchronously, so the test waits for a started activity.
        // peek leaves the intent in the queue for getNextStartedActivity below.
        waitFor(() -> shadowOf(change).peekNextStartedActivity() != null);

        ActivityNewAccountCheck check = Robolectric.buildActivity(ActivityNewAccountCheck.class,
                shadowOf(change).getNextStartedActivity()).setup().get();
        ((EditText) check.findViewById(R.id.edt_phone)).setText("13900000088");
        check.findViewById(R.id.tv_code).performClick();
        // The server keys codes by the number with +86 in front, so the typed 13900000088 is
        // looked up as +8613900000088.
        waitFor(() -> server.codeSentTo("+8613900000088") != null);
        // The dialog that told of the sent code is kept, so the wait below can tell a newer dialog
        // from it.
        Dialog codeSent = ShadowDialog.getLatestDialog();
        ((EditText) check.findViewById(R.id.edt_code)).setText(server.codeSentTo("+8613900000088"));
        check.findViewById(R.id.btn_change).performClick();
        // the success note (a dialog of its own, after the one that told of the code)
        waitFor(() -> ShadowDialog.getLatestDialog() != codeSent
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_material_positive) != null);
        // Both wait conditions matter: the code dialog is also a dialog, so the test needs a
        // different one that has the positive button.
        assertNotSame(codeSent, ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_material_positive).performClick();

        // Confirming the note finishes all three screens of the chain and clears the login tag.
        assertTrue(change.isFinishing());
        assertTrue(info.isFinishing());
        assertTrue(check.isFinishing());
        assertFalse(AbUserCenter.getLoginTag());
        // The last phone is stored as country code 86, a space, then the number, while the login
        // that follows takes the plain number.
        assertEquals("86 13900000088", PreferencesUtil.getInstance(check).getLastPhone());
        Intent next = shadowOf(check).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        // the new phone logs in, stored as the number alone
        AppLogin.logIn("13900000088");
    }

    @Test
    public void registeredPhoneIsRefused() throws Exception {
        // The logged-in phone is reused as the new number, so the server already has it
        // registered.
        StubServer server = logIn("13800000001");
        ActivityNewAccountCheck check = Robolectric.buildActivity(ActivityNewAccountCheck.class).setup().get();
        ((EditText) check.findViewById(R.id.edt_phone)).setText("13800000001");
        check.findViewById(R.id.tv_code).performClick();
        waitFor(() -> server.codeSentTo("+8613800000001") != null);
        ((EditText) check.findViewById(R.id.edt_code)).setText(server.codeSentTo("+8613800000001"));
        check.findViewById(R.id.btn_change).performClick();
        // The refusal comes as a toast after the server replies, so the test polls for that exact
        // text.
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // not logged out, not sent to the login screen
        assertFalse(check.isFinishing());
        // Null means nothing was started, so there was no switch to the login screen.
        assertNull(shadowOf(check).getNextStartedActivity());
    }
}
