package com.kakao.topbroker.control.myorder.activity;

import static com.kakao.topbroker.control.Screens.find;
import static com.kakao.topbroker.control.Screens.shows;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.kakao.second.SecondHouses;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.customer.BrokerSession;
import com.kakao.topbroker.control.recommend.activity.RecommendSuccessActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * My orders (home label 33): the orders grouped by customer in the tab of their process code; a row opens the
 * order's detail, whose button does the next step the code allows.
 */
public class ActivityOrderMainTest extends LoggedInBrokerTest {

    private static ActivityOrderMain myOrders() {
        return SecondHouses.label(33);
    }

    /** the detail of the order of that building, opened from its row in the doing tab */
    private static ActOrderDetail detail(String building) {
        return Robolectric.buildActivity(ActOrderDetail.class, orderOf(null, building)).setup().get();
    }

    /** what its row in the doing tab opens: the detail of the newest order of that building (of that customer, if named) */
    static Intent orderOf(String customer, String building) {
        ActivityOrderMain orders = myOrders();
        View pager = orders.findViewById(R.id.mViewPager);
        View[] row = {null};
        waitFor(() -> (row[0] = customer == null ? find(pager, R.id.rl_child, building) : childOf(pager, customer, building)) != null);
        row[0].performClick();
        return shadowOf(orders).getNextStartedActivity();
    }

    /** the row of that building among the orders below the customer's own row */
    private static View childOf(View pager, String customer, String building) {
        View name = find(pager, R.id.tv_customer_name, customer);
        View list = name;
        while (list != null && !(list.getParent() instanceof AbsListView)) {
            list = list.getParent() instanceof View ? (View) list.getParent() : null;
        }
        ViewGroup rows = list == null ? null : (ViewGroup) list.getParent();
        for (int i = rows == null ? 0 : rows.indexOfChild(list) + 1; rows != null && i < rows.getChildCount(); i++) {
            View child = find(rows.getChildAt(i), R.id.rl_child, building);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    static Intent next(Activity screen) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertNotNull(started[0]);
        return started[0];
    }

    @Test
    public void cancelledScheduledReportIsReportedAgainAndShowsAsANewOrder() throws Exception {
        AppLogin.logIn("13800000001");
        ActOrderDetail detail = detail("钱江湾府");
        TextView button = detail.findViewById(R.id.btn_follow);
        waitFor(() -> "撤销报备".contentEquals(button.getText()));
        button.performClick();
        waitFor(() -> "再次报备".contentEquals(button.getText()));
        assertEquals("再次报备", button.getText().toString());

        // the button takes one tap in 600 ms
        Thread.sleep(700);
        button.performClick();
        assertEquals(RecommendSuccessActivity.class.getName(), next(detail).getComponent().getClassName());
        assertTrue(detail.isFinishing());

        // the new order waits in the doing tab, the cancelled one is in the closed tab
        ActivityOrderMain orders = myOrders();
        ViewPager pager = orders.findViewById(R.id.mViewPager);
        waitFor(() -> find(pager, R.id.rl_child, "待确认") != null);
        assertTrue(shows(find(pager, R.id.rl_child, "待确认"), "钱江湾府"));
        assertTrue(shows(pager, "刘女士"));
        // seeded customers' phones read as those the app adds: the country code and the number
        assertTrue(shows(pager, "+86 13756785678"));
        assertTrue(shows(pager, "+86 13912341234"));
        find(pager, R.id.rl_child, "待确认").performClick();
        Intent opened = next(orders);
        assertEquals(ActOrderDetail.class.getName(), opened.getComponent().getClassName());
        // the new order's history holds its report
        RecyclerView history = Robolectric.buildActivity(ActOrderDetail.class, opened).setup().get().findViewById(R.id.xRecyclerView);
        waitFor(() -> BrokerSession.texts(history, R.id.tv_description).contains("报备客户刘女士到钱江湾府"));
        assertEquals("报备客户刘女士到钱江湾府|", BrokerSession.texts(history, R.id.tv_description));
        pager.setCurrentItem(2);
        waitFor(() -> find(pager, R.id.rl_child, "已撤销报备") != null);
        assertTrue(shows(find(pager, R.id.rl_child, "已撤销报备"), "钱江湾府"));
    }

    @Test
    public void refusedVisitIsAppliedForAgainAndTheApplicationCancelled() throws Exception {
        AppLogin.logIn("13800000001");
        ActOrderDetail detail = detail("江南悦府");
        TextView button = detail.findViewById(R.id.btn_follow);
        waitFor(() -> "再次申请".contentEquals(button.getText()));
        button.performClick();

        Intent form = next(detail);
        assertEquals(ActGotoApplication.class.getName(), form.getComponent().getClassName());
        assertEquals("1", form.getStringExtra("dataType"));
        ActGotoApplication apply = Robolectric.buildActivity(ActGotoApplication.class, form).setup().get();
        apply.findViewById(R.id.tv_submit).performClick();
        waitFor(apply::isFinishing);
        assertTrue(apply.isFinishing());

        // the order waits on its application, which can be taken back
        ActOrderDetail applied = Robolectric.buildActivity(ActOrderDetail.class, detail.getIntent()).setup().get();
        TextView cancel = applied.findViewById(R.id.btn_follow);
        waitFor(() -> "撤销申请".contentEquals(cancel.getText()));
        cancel.performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        find(sure.getWindow().getDecorView(), R.id.btn_material_positive, "确定撤销").performClick();
        waitFor(() -> "再次申请".contentEquals(cancel.getText()));
        assertEquals("再次申请", cancel.getText().toString());
        assertFalse(sure.isShowing());
        // the order's history: the cancel over the application, each with its status
        RecyclerView history = applied.findViewById(R.id.xRecyclerView);
        assertEquals("撤销申请|提交申请|", BrokerSession.texts(history, R.id.tv_description));
        assertEquals("带看申请未通过|带看申请中|", BrokerSession.texts(history, R.id.tv_topic_name));
    }
}
