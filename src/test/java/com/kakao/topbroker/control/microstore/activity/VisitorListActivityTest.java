/*
 * Follows a logged-in broker from a shared building's detail page to its full visitor list, then
 * to one visitor's visit record. On that record the broker saves a remark name and phone. The test
 * then checks that both are stored by opening the record again. Each new screen is taken from the
 * intent the previous one started and built by Robolectric, so the steps must run in navigation
 * order. Screens fill in after loading, so every check first waits for its expected text.
 */
package com.kakao.topbroker.control.microstore.activity;

import static com.kakao.topbroker.control.Screens.shows;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.main.activity.NetworkBuildingDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Visitors of a shared building: counted on its detail page, all of them behind "查看更多", one visitor's visits to
 * the broker's shares; a remark name and phone make the visitor the broker's customer.
 */
public class VisitorListActivityTest extends LoggedInBrokerTest {

    /**
     * Returns the next intent the given screen started, waiting until one is recorded. The
     * one-element array lets the lambda keep the result, since it cannot assign a local variable.
     * Reading the intent takes it off the screen's record, so each call yields a new start.
     */
    private static Intent next(Activity screen) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void visitorOfASharedBuildingIsNamedAndBecomesACustomer() throws Exception {
        AppLogin.logIn("13800000001");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NetworkBuildingDetailActivity.start(home, 601);
        NetworkBuildingDetailActivity building = Robolectric.buildActivity(NetworkBuildingDetailActivity.class, next(home)).setup().get();
        // The count view is null-checked before calling shows, because the visitors part may not
        // be inflated on the first polls.
        waitFor(() -> building.findViewById(R.id.tv_visitor_num) != null && shows(building.findViewById(R.id.tv_visitor_num), "4位访客，5次访问"));
        View visitorsPart = building.findViewById(R.id.fragment_visitor);
        assertTrue(shows(visitorsPart, "4位访客，5次访问"));
        visitorsPart.findViewById(R.id.rl_more).performClick();

        VisitorListActivity visitors = Robolectric.buildActivity(VisitorListActivity.class, next(building)).setup().get();
        RecyclerView rows = visitors.findViewById(R.id.xRecyclerView);
        waitFor(() -> shows(rows, "周女士"));
        assertTrue(shows(rows, "张先生") && shows(rows, "孙女士") && shows(rows, "钱先生"));
        // Tapping row 0 opens the record of the first listed visitor; the open_id_key asserted
        // below identifies which visitor that is.
        rows.getChildAt(0).performClick();

        Intent opened = next(visitors);
        assertEquals("wx-open-1", opened.getStringExtra("open_id_key"));
        // The record screen is built from the same intent, so it loads the visitor named by that
        // open id.
        VisitorVisitRecordActivity record = Robolectric.buildActivity(VisitorVisitRecordActivity.class, opened).setup().get();
        TextView visits = record.findViewById(R.id.tv_visit_number);
        waitFor(() -> visits.getText().length() > 0);
        assertEquals("访问3次，看过2套房源", visits.getText().toString());
        View houses = record.findViewById(R.id.xRecyclerView);
        waitFor(() -> shows(houses, "西溪云庐"));
        assertTrue(shows(houses, "西溪云庐"));

        // The remark dialog is read right after the tap, so it must be the latest dialog shown.
        record.findViewById(R.id.tv_remark).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.edt_remark_name)).setText("张总");
        ((EditText) remark.findViewById(R.id.edt_remark_phone)).setText("13922223333");
        remark.findViewById(R.id.tv_affirm).performClick();
        TextView button = record.findViewById(R.id.tv_remark);
        // The button's text change to 客户详情 is the sign that the remark was saved and the visitor
        // became a customer.
        waitFor(() -> "客户详情".contentEquals(button.getText()));
        assertEquals("客户详情", button.getText().toString());

        // stored: the visitor's record shows the remark, and the new customer is behind the button
        VisitorVisitRecordActivity again = Robolectric.buildActivity(VisitorVisitRecordActivity.class, opened).setup().get();
        // A fresh screen built from the same intent must reload the remark. This shows the name
        // and phone were stored, not kept in the first screen's views.
        TextView name = again.findViewById(R.id.tv_name);
        waitFor(() -> "张总".contentEquals(name.getText()));
        // The stored phone comes back shown with an 86 prefix and a space.
        assertEquals("86 13922223333", ((TextView) again.findViewById(R.id.tv_phone)).getText().toString());
    }
}
