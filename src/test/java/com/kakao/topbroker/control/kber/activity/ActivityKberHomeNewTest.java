package com.kakao.topbroker.control.kber.activity;

import static com.kakao.topbroker.control.Screens.shows;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A taken kber order opens its service flow, which shows the customer's demand card; the card opens the demand in detail. */
public class ActivityKberHomeNewTest extends LoggedInBrokerTest {

    @Test
    public void demandCardOpensItsDetail() throws Exception {
        Screens.logIn();
        ActivityKberHomeNew home = Robolectric.buildActivity(ActivityKberHomeNew.class).setup().get();
        RecyclerView orders = home.findViewById(R.id.xRecyclerView);
        waitFor(() -> shows(orders, "陈先生"));
        for (int i = 0; i < orders.getChildCount(); i++) {
            if (shows(orders.getChildAt(i), "陈先生")) {
                orders.getChildAt(i).performClick();
            }
        }
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(31, opened.getLongExtra("prefId", 0));

        ActivityServiceFlow flow = Robolectric.buildActivity(ActivityServiceFlow.class, opened).setup().get();
        View card = flow.findViewById(R.id.llTopLayout);
        waitFor(() -> shows(card, "300-400万"));
        assertTrue(shows(card, "买房需求"));
        assertTrue(shows(card, "西湖区"));

        card.performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail.isShowing());
        assertTrue(shows(detail.getWindow().getDecorView(), "三室"));
        detail.findViewById(R.id.tv_close).performClick();
        assertFalse(detail.isShowing());
    }
}
