/*
 * Opens the visit path screen for a given detail id and checks what it loads. A known id lists its
 * forwards in order, and an unknown id leaves the list empty with an error toast. open logs in,
 * then launches from a blank host and builds the screen from exactly the intent that launch
 * started.
 */
package com.kakao.topbroker.control.microstore.activity;

import static com.kakao.topbroker.control.Screens.shows;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A visit of a shared house opens the chain of forwards it came through, loaded from the stand-in server. */
public class VisitorVisitPathActivityTest extends LoggedInBrokerTest {

    private static RecyclerView open(String detailId) throws Exception {
        Screens.logIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VisitorVisitPathActivity.launch(host, detailId);
        ShadowActivity shadow = shadowOf(host);
        // No wait is needed before reading the started intent, because it is recorded as soon as
        // launch calls startActivity.
        VisitorVisitPathActivity screen = Robolectric.buildActivity(VisitorVisitPathActivity.class,
                shadow.getNextStartedActivity()).setup().get();
        return screen.findViewById(R.id.xRecyclerView);
    }

    @Test
    public void pathListsEveryForwardInOrder() throws Exception {
        RecyclerView list = open("9001");
        waitFor(() -> shows(list, "张先生"));
        // Exactly three rows, with 王晓明 first, checks both the count and the order of the chain.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(shows(list.getChildAt(0), "王晓明"));
    }

    @Test
    public void unknownVisitShowsNoPath() throws Exception {
        RecyclerView list = open("404");
        waitFor(() -> "数据不存在".equals(ShadowToast.getTextOfLatestToast())); // after the login's 登录成功
        assertEquals("数据不存在", ShadowToast.getTextOfLatestToast());
        // The adapter exists but holds no rows, so the failed load adds nothing.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
