package com.kakao.topbroker.control.myorder.activity;

import static com.kakao.topbroker.control.Screens.find;
import static com.kakao.topbroker.control.Screens.shows;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.kakao.topbroker.R;
import com.kakao.topbroker.control.Screens;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.StubServer;
import stubserver.StubServerRunner;

/** My orders: the orders in progress are grouped by customer, and an order opens its detail. */
@RunWith(StubServerRunner.class)
public class ActivityOrderMainTest {

    @After
    public void logOut() {
        Screens.logOut();
    }

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    @Test
    public void orderInProgressOpensItsDetail() {
        Screens.logIn();
        ActivityOrderMain screen = Robolectric.buildActivity(ActivityOrderMain.class).setup().get();
        View pager = screen.findViewById(R.id.mViewPager);
        waitFor(() -> shows(pager, "浦江华庭"));
        assertTrue(shows(pager, "刘女士"));

        find(pager, R.id.rl_child, "浦江华庭").performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActOrderDetail.class.getName(), opened.getComponent().getClassName());
        assertEquals("202603100001", opened.getStringExtra("orderNo"));

        ActOrderDetail detail = Robolectric.buildActivity(ActOrderDetail.class, opened).setup().get();
        View list = detail.findViewById(R.id.xRecyclerView);
        waitFor(() -> shows(list, "浦江华庭"));
        assertTrue(shows(list, "浦江华庭"));
    }
}
