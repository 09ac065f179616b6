/*
 * Logs in, opens the home screen and waits for its to-do list to show a rental request whose row
 * counts down with 接单. Clicking the first row opens a popup for the customer. Its submit button
 * must lead to an IMActivity start for the customer's account and close the popup. The kber home,
 * opened afterwards, must then list the customer with no 接单 row left.
 */
package com.kakao.common.view;

import static com.kakao.topbroker.control.Screens.opens;
import static com.kakao.topbroker.control.Screens.shows;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.second.SecondHouses;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.kber.activity.ActivityKberHomeNew;
import com.kakao.topbroker.control.main.activity.HomeIndexActivity;
import com.obratro.im.activity.IMActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * 抢单弹窗：微店待办里等人接的客户需求，接单后进入与客户的聊天，单子从此是已接的
 */
public class KberPopWindowTest extends LoggedInBrokerTest {

    /** whether a text of the view or one inside it starts with this */
    private static boolean startsWith(View view, String text) {
        // A TextView answers from its own text and a RecyclerView from the tv_time of each
        // laid-out row; anything else gives false.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().startsWith(text);
        }
        for (int i = 0; view instanceof RecyclerView && i < ((RecyclerView) view).getChildCount(); i++) {
            View row = ((RecyclerView) view).getChildAt(i);
            // A row without tv_time gives null here, which is not a TextView and so counts as
            // false.
            if (startsWith(row.findViewById(R.id.tv_time), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void waitingOrderOfTheToDoListIsTakenIntoTheChat() throws Exception {
        AppLogin.logIn("13800000001");
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        // the home tabs come after a short delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Both the list and its rental row can appear late, so the lookup repeats until both are
        // there.
        waitFor(() -> home.findViewById(R.id.recycle_view_todo) != null && shows(home.findViewById(R.id.recycle_view_todo), "租房需求"));
        RecyclerView todo = home.findViewById(R.id.recycle_view_todo);
        assertTrue(startsWith(todo, "接单 "));
        todo.getChildAt(0).performClick();

        // The popup is the latest one the shadow application tracked, the one the row click
        // opened.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("刘女士", ((TextView) pop.getContentView().findViewById(R.id.tv_name)).getText().toString());
        pop.getContentView().findViewById(R.id.tv_submit).performClick();
        // (the home opened its invite bag and asked for its permissions before)
        Intent[] chat = new Intent[1];
        // getNextStartedActivity hands out started intents one at a time, so each try takes the
        // next one until an intent opens IMActivity. The one-element array carries that last
        // intent out of the lambda.
        waitFor(() -> opens(chat[0] = shadowOf(home).getNextStartedActivity(), IMActivity.class));
        assertEquals(IMActivity.class.getName(), chat[0].getComponent().getClassName());
        assertEquals("c2002", chat[0].getStringExtra("account"));
        assertFalse(pop.isShowing());

        // taken: the kber home shows the customer instead of the countdown
        ActivityKberHomeNew kber = SecondHouses.label(41);
        RecyclerView orders = kber.findViewById(R.id.xRecyclerView);
        waitFor(() -> shows(orders, "刘女士"));
        assertTrue(shows(orders, "刘女士"));
        // No row's time text begins with 接单 any more.
        assertFalse(startsWith(orders, "接单"));
    }
}
