/*
 * Checks the page-access rules of SAXOperateXmlRight. A logged-out user is sent to the login
 * screen, with the wanted page carried along, and a logged-in broker's identityState decides
 * between opening the page and showing a toast. Pages with no rule are open. Login state lives in
 * AbUserCenter, so loginAs writes it before a check and the @After method clears it, keeping each
 * test from inheriting another's user.
 */
package com.common.rightmanage.parsexml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.common.rightmanage.PageName;
import com.common.support.utils.AbUserCenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The page-right checks: who may open which page, and what happens when they may not. */
@RunWith(RobolectricTestRunner.class)
public class PageRightTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void loginAs(String identityState) {
        // The user is a JSON string, and its identityState is the state the page rules are matched
        // against.
        AbUserCenter.setUserInfo("{\"brokerId\":7,\"brokerName\":\"张三\",\"identityState\":\"" + identityState + "\"}");
        AbUserCenter.setUserExpired(true);
        AbUserCenter.setLoginTag(true);
    }

    @After
    public void logout() {
        AbUserCenter.setLoginTag(false);
        AbUserCenter.setUserInfo("");
        AbUserCenter.setUserExpired(true);
    }

    @Test
    public void loggedOutUserIsSentToLoginWithThePageToRecheck() {
        assertFalse(SAXOperateXmlRight.checkPageRight(activity, PageName.MY_CUSTOMER.getValue()));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(SAXOperateXmlRight.LOGIN_ACTIVITY, login.getComponent().getClassName());

        // When a target intent is given, the login intent carries it as targetIntent, with the
        // page name added as its right extra so the check can be made again after login.
        Intent target = new Intent().setClassName(activity, "com.example.Credit");
        SAXOperateXmlRight.checkPageRight(activity, PageName.CREDIT.getValue(), target);
        login = shadowOf(activity).getNextStartedActivity();
        Intent carried = login.getParcelableExtra("targetIntent");
        assertEquals("com.example.Credit", carried.getComponent().getClassName());
        assertEquals(PageName.CREDIT.getValue(), carried.getStringExtra("right"));
    }

    @Test
    public void memberPagesOpenForWorkingBrokersAndAreRefusedWithTheStatesMessage() {
        loginAs("freeAudit");
        // A refused state shows that state's message as a toast and starts no activity.
        assertFalse(SAXOperateXmlRight.checkPageRight(activity, PageName.MY_CUSTOMER.getValue()));
        assertEquals("您的注册信息审核中", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // sharing is open to brokers still under review
        assertTrue(SAXOperateXmlRight.checkPageRight(activity, PageName.SHARE_FRIENDS.getValue()));

        loginAs("normal");
        Intent target = new Intent().setClassName(activity, "com.example.Recommend");
        // An allowed page with a target intent starts that intent directly.
        SAXOperateXmlRight.checkPageRight(activity, PageName.RECOMMEND_CUSTOMER.getValue(), target);
        assertEquals("com.example.Recommend", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        loginAs("dimissoned");
        assertFalse(SAXOperateXmlRight.checkPageRight(activity, PageName.RECOMMEND_CUSTOMER.getValue()));
        // a state with no message of its own gets the default one
        assertEquals("绑定门店编码后可使用该功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyPageHasARuleAndUnlistedPagesAreOpen() {
        for (PageName page : PageName.values()) {
            // Each PageName is refused for STATE_LOGOUT and allowed for normal, so every page has
            // a rule; the page value is the failure message, so a failure names the page.
            assertFalse(page.getValue(), SAXOperateXmlRight.hasRight(activity, page.getValue(), SAXOperateXmlRight.STATE_LOGOUT));
            assertTrue(page.getValue(), SAXOperateXmlRight.hasRight(activity, page.getValue(), "normal"));
        }
        // A page with no rule is allowed even for the forbid state, while getMessage still returns
        // a message for that state.
        assertTrue(SAXOperateXmlRight.hasRight(activity, "somethingNew", "forbid"));
        assertNotNull(SAXOperateXmlRight.getMessage(activity, "forbid"));
    }
}
