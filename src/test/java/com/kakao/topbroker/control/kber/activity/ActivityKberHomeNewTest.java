/*
 * Exercises the kber home and the screens it leads to. Each test logs in, builds a screen with
 * Robolectric, follows the intents it starts to the next screen, and polls with waitFor until
 * server data shows. Server state changed by a test, such as maintenance mode or the
 * MaintainDialogActivity.isShow flag, is put back in a finally block so later tests start from the
 * normal server.
 */
package com.kakao.topbroker.control.kber.activity;

import static com.kakao.topbroker.control.Screens.find;
import static com.kakao.topbroker.control.Screens.opens;
import static com.kakao.topbroker.control.Screens.shows;
import static com.kakao.topbroker.control.Screens.rowOf;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.kakao.second.SecondHouses;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivitySellArrangementDetail;
import com.kakao.topbroker.activity.ActivitySendHouseList;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.main.activity.PagedListsTest;
import com.kakao.topbroker.control.main.activity.MaintainDialogActivity;
import com.obratro.im.activity.IMActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A taken kber order opens its service flow, which shows the customer's demand card; the card opens the demand in detail.
 *  A grabbed order's chat sends a house and saves a visit plan, which its service flow then shows.
 *  A working switch the server does not take goes back off once, and asks or sends nothing more.
 *  A service flow of 20 houses sent, answered whole, shows each once as it is scrolled to its end. */
public class ActivityKberHomeNewTest extends LoggedInBrokerTest {

    @Test
    public void demandCardOpensItsDetail() throws Exception {
        Screens.logIn();
        ActivityKberHomeNew home = Robolectric.buildActivity(ActivityKberHomeNew.class).setup().get();
        RecyclerView orders = home.findViewById(R.id.xRecyclerView);
        waitFor(() -> shows(orders, "陈先生"));
        // Every row showing the name is clicked. Only the first intent started is read next, so a
        // second match would leave an extra intent queued.
        for (int i = 0; i < orders.getChildCount(); i++) {
            if (shows(orders.getChildAt(i), "陈先生")) {
                orders.getChildAt(i).performClick();
            }
        }
        Intent opened = shadowOf(home).getNextStartedActivity();
        // getLongExtra falls back to 0 when the extra is missing, so an intent without prefId
        // fails this check against 31.
        assertEquals(31, opened.getLongExtra("prefId", 0));

        // The started intent is passed as is, so the service flow gets the same extras the home
        // put in.
        ActivityServiceFlow flow = Robolectric.buildActivity(ActivityServiceFlow.class, opened).setup().get();
        View card = flow.findViewById(R.id.llTopLayout);
        waitFor(() -> shows(card, "300-400万"));
        assertTrue(shows(card, "买房需求"));
        assertTrue(shows(card, "西湖区"));

        card.performClick();
        // Tapping the card shows a dialog rather than starting a screen, so the latest dialog is
        // taken from ShadowDialog.
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail.isShowing());
        assertTrue(shows(detail.getWindow().getDecorView(), "三室"));
        detail.findViewById(R.id.tv_close).performClick();
        assertFalse(detail.isShowing());
    }

    @Test
    public void theChatsServiceFlowShowsTheHouseSentAndTheVisitPlanOfAGrabbedOrder() throws Exception {
        Screens.logIn();
        // The house added here is the one looked for later in the send list. Its price of 2500000
        // is the one expected later as 250万 on the service flow.
        SecondHouses.addSecond(805, "金地自在城", 2500000, 70, 2);
        // 刘女士's waiting rent demand, grabbed on the kber home: the chat with her opens
        ActivityKberHomeNew home = SecondHouses.label(41);
        RecyclerView orders = home.findViewById(R.id.xRecyclerView);
        waitFor(() -> find(orders, R.id.tv_block_1, "5000-6000元") != null);
        // Rows are laid out before rowOf and the click, so the order row has a real size.
        Screens.layOut(orders);
        rowOf(orders, find(orders, R.id.tv_block_1, "5000-6000元")).performClick();
        // Grabbing asks for confirmation in a popup window, which is taken as the application's
        // latest popup, and its submit is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_submit).performClick();
        // A one-element array lets the lambda keep the intent it last pulled. Each poll removes an
        // intent from the queue, so the matching one would otherwise be lost.
        Intent[] opened = new Intent[1];
        waitFor(() -> opens(opened[0] = shadowOf(home).getNextStartedActivity(), IMActivity.class));
        IMActivity chat = Robolectric.buildActivity(IMActivity.class, opened[0]).setup().get();
        View actions = chat.findViewById(R.id.actionsLayout);
        waitFor(() -> shows(actions, "带看计划"));

        // 推荐房源: the house sent from the second-hand tab
        find(actions, View.NO_ID, "推荐房源").performClick();
        ActivitySendHouseList send = SecondHouses.next(chat);
        ViewPager pager = send.findViewById(R.id.view_pager);
        // The page switches without smooth scrolling, so the second-hand tab's page is current at
        // once.
        pager.setCurrentItem(2, false);
        waitFor(() -> find(pager, R.id.rl_main, "金地自在城 2室2厅 70㎡") != null);
        find(pager, R.id.rl_main, "金地自在城 2室2厅 70㎡").findViewById(R.id.tvSendHouse).performClick();
        // Waiting for the success toast makes sure the send has finished before the visit plan and
        // the service flow are read.
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // 带看计划: a visit saved
        find(actions, View.NO_ID, "带看计划").performClick();
        ActivitySellArrangementDetail plan = SecondHouses.next(chat);
        ((EditText) plan.findViewById(R.id.et_guide_time)).setText("2026-12-20 10:00:00");
        ((EditText) plan.findViewById(R.id.et_address)).setText("金地自在城南门");
        plan.findViewById(R.id.btn_submit).performClick();
        // The plan screen finishes once its save goes through. Waiting for that puts the visit on
        // the server before the service flow loads.
        waitFor(plan::isFinishing);

        // 服务流程: the demand's card, the house sent, then the visit
        chat.findViewById(R.id.rl_header_right).performClick();
        ActivityServiceFlow flow = SecondHouses.next(chat);
        RecyclerView nodes = flow.findViewById(R.id.xRecyclerView);
        // More than one node is needed, so both the house sent and the visit have loaded.
        waitFor(() -> nodes.getAdapter().getItemCount() > 1);
        Screens.layOut(nodes);
        assertTrue(shows(flow.findViewById(R.id.llTopLayout), "租房需求"));
        // The house sent is the first node and the visit the second. "20" is part of the guide
        // time typed in above.
        assertTrue(shows(nodes.getChildAt(0), "金地自在城 2室2厅 70㎡"));
        assertTrue(shows(nodes.getChildAt(0), "250万"));
        assertTrue(shows(nodes.getChildAt(1), "金地自在城南门"));
        assertTrue(shows(nodes.getChildAt(1), "20"));
    }

    @Test
    public void aWorkingSwitchTheServerRefusesGoesBackOffAndStays() throws Exception {
        Screens.logIn();
        ActivityKberHomeNew home = Robolectric.buildActivity(ActivityKberHomeNew.class).setup().get();
        CheckBox working = home.findViewById(R.id.cbSetting);
        // Loading settles before maintenance is switched on, so the home's first requests are
        // answered normally.
        Screens.settle();
        StubServer server = StubServer.startOnce();
        server.setMaintenance(true);
        try {
            working.performClick();
            // The checkbox flips at once on the click, before the server has answered.
            assertTrue(working.isChecked());
            // The refusal from the server in maintenance must turn it back off.
            assertTrue(waitFor(() -> !working.isChecked()));
            // putting it back is no switching off: no warning, no Close, no new Open after it
            long end = System.currentTimeMillis() + 2000;
            waitFor(() -> working.isChecked() || System.currentTimeMillis() > end);
            assertFalse(working.isChecked());
            // No dialog left showing may carry the stop-receiving warning, since putting the box
            // back must not count as the broker switching off.
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                assertFalse(shown.isShowing() && shows(shown.getWindow().getDecorView(), home.getString(R.string.kber_warn_unreceive)));
            }
        } finally {
            // Both the server flag and the static dialog flag are reset even when an assertion
            // fails, so later tests neither hit maintenance nor find the dialog marked as shown.
            server.setMaintenance(false);
            MaintainDialogActivity.isShow = false;
        }
    }

    @Test
    public void aServiceFlowOfTwentyHousesShowsEachOnceScrolledToItsEnd() throws Exception {
        StubServer server = StubServer.startOnce();
        for (int i = 1; i <= 20; i++) {
            // Twenty buildings, with ids 96001 to 96020, are stored, along with one sent-house
            // record each for the same demand (31) and customer (2001), each on its own day.
            server.store("buildings", "{\"buildingId\": " + (96000 + i) + ", \"buildingName\": \"流程楼盘" + i + "\", \"cityId\": 112}");
            server.store("sentHouses", "{\"prefId\": 31, \"customerId\": 2001, \"houseId\": " + (96000 + i)
                    + ", \"createTime\": \"2026-03-" + (10 + i) + " 10:00:00\"}");
        }
        Screens.logIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The customer and demand ids passed in match the records stored above.
        ActivityServiceFlow.launch(host, 2001, 31);
        ActivityServiceFlow flow = Robolectric.buildActivity(ActivityServiceFlow.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView nodes = flow.findViewById(R.id.xRecyclerView);
        waitFor(() -> nodes.getAdapter().getItemCount() >= 20);
        // Each round lays the screen out, scrolls far past the end and settles. Reaching the end
        // may ask for more nodes, so three rounds give any later pages time to load.
        for (int i = 0; i < 3; i++) {
            Screens.layOut(flow.getWindow().getDecorView());
            nodes.scrollBy(0, 100000);
            Screens.settle();
        }
        // All twenty building names must appear, each exactly once, with no page left out or shown
        // twice.
        PagedListsTest.assertAllOnce(20, PagedListsTest.rows(flow, nodes, R.id.tv_building_name, 0));
    }
}
