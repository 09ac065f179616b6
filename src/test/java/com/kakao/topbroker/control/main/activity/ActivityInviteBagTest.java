/*
 * Covers the invitation reward bag screen. One test fetches the bag list from the test API and
 * starts the bag screen from the result, as home does. It then builds that screen from the
 * captured intent, checks its single row, and checks that a tap on the background finishes it. The
 * other test calls the start method with an empty list and with null, and asserts that no screen
 * is started.
 */
package com.kakao.topbroker.control.main.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityMyCompanyTest;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.bean.get.InviteAwardBag;
import com.kakao.topbroker.http.apiInterface.TestApi;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The invitation reward bags the home page asks for open in their own screen, one row a bag. */
public class ActivityInviteBagTest extends LoggedInBrokerTest {

    @Test
    public void bagsFromTheServerShowAndATapOutsideCloses() throws Exception {
        ActivityMyCompanyTest.logIn();
        final Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // as HomeIndexActivity.getInvitationBagList: a non-empty list opens the bag screen
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getInvitationBagList(), new NetSubscriber<List<InviteAwardBag>>(null) {
            @Override
            public void onNext(KKHttpResult<List<InviteAwardBag>> result) {
                ActivityInviteBag.start(home, result.getData());
            }
        });
        // The request is asynchronous. Polling with peekNextStartedActivity leaves the intent
        // queued for getNextStartedActivity to take.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(started);

        ActivityInviteBag screen = Robolectric.buildActivity(ActivityInviteBag.class, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.xRecyclerView);
        // Measuring with zero (UNSPECIFIED) specs and laying out at 480×800 makes the adapter
        // create row views, so the first child can be read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView title = list.getChildAt(0).findViewById(R.id.tv_title);
        TextView amount = list.getChildAt(0).findViewById(R.id.tv_amount);
        assertEquals("邀请李华注册奖励", title.getText().toString());
        // The amount shows as the number's plain text, 5.0, with no currency formatting.
        assertEquals("5.0", amount.getText().toString());

        // rl_main is the screen's outer layout. A click on it, outside any row, must finish the
        // screen.
        screen.findViewById(R.id.rl_main).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyBagListOpensNothing() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Both calls must start nothing: an empty list and a null list are each ignored.
        ActivityInviteBag.start(home, new ArrayList<InviteAwardBag>());
        ActivityInviteBag.start(home, null);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
