package com.kakao.topbroker.control.myorder.activity;

import static com.kakao.topbroker.control.Screens.find;
import static com.kakao.topbroker.control.Screens.layOut;
import static com.kakao.topbroker.control.Screens.shows;
import static com.kakao.topbroker.control.Screens.waitFor;
import static com.kakao.topbroker.control.myorder.activity.ActivityOrderMainTest.next;
import static com.kakao.topbroker.control.myorder.activity.ActivityOrderMainTest.orderOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.component.optionview.OptionsView;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.bean.get.ApplyVO;
import com.kakao.topbroker.bean.get.PageResultApplyVO;
import com.kakao.topbroker.bean.post.RecommendBuildingsToCustomerBean;
import com.kakao.topbroker.control.customer.BrokerSession;
import com.kakao.topbroker.control.customer.activity.CustomerDetailTest;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.support.dialog.ApplyBuyTrunDealDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import stubserver.StubServer;

/**
 * An order's applications (ActGotoApplication), opened from the button of the order's detail: the form of each kind
 * with its labelled rows, submitted, stored, and the order waiting on it.
 */
public class ActGotoApplicationTest extends LoggedInBrokerTest {

    /** the test's own order: a new customer reported to 西溪云庐 (as the recommend pages send it), then moved on to
     *  that process code in the stand-in (as the building's side does); its detail, once its button reads the word,
     *  tapped */
    private static ActOrderDetail newOrder(String name, String phone, int code, String button) {
        return newOrder(name, phone, 501, "西溪云庐", code, button);
    }

    /** the same at that building */
    private static ActOrderDetail newOrder(String name, String phone, int buildingId, String building, int code, String button) {
        RecommendBuildingsToCustomerBean report = new RecommendBuildingsToCustomerBean();
        report.setCustomerId(BrokerSession.addCustomer(name, phone));
        report.setBuildingIds(Collections.singletonList(buildingId));
        boolean[] sent = {false};
        TestApi.getInstance().postRecommendBuildings2Customer(AbJsonParseUtils.getJsonString(Collections.singletonList(report)))
                .subscribe(done -> sent[0] = true, failed -> sent[0] = true);
        waitFor(() -> sent[0]);
        Intent opened = orderOf(name, building);
        StubServer.startOnce().moveOrder(Long.parseLong(opened.getStringExtra("orderNo")), code);
        ActOrderDetail detail = Robolectric.buildActivity(ActOrderDetail.class, opened).setup().get();
        TextView follow = detail.findViewById(R.id.btn_follow);
        waitFor(() -> button.contentEquals(follow.getText()));
        follow.performClick();
        return detail;
    }

    /** that kind tapped in the detail's apply popup */
    private static void tap(String kind) {
        RecyclerView kinds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.xRecyclerView);
        // each kind once: 认筹, 认购, 成交
        assertEquals("认筹申请|认购申请|成交申请|", BrokerSession.texts(kinds, R.id.action_info));
        BrokerSession.row(kinds, R.id.action_info, kind).performClick();
    }

    /** the application form a tap on that kind in the detail's apply popup opens */
    private static ActGotoApplication apply(ActOrderDetail detail, String kind) {
        tap(kind);
        return Robolectric.buildActivity(ActGotoApplication.class, next(detail)).setup().get();
    }

    /** a room given in the form's room dialog */
    private static void room(ActGotoApplication form, String block, String unit, String no) {
        ((OptionsView) form.findViewById(R.id.optv_room)).getRightTvParent().performClick();
        Dialog rooms = ShadowDialog.getLatestDialog();
        ((EditText) rooms.findViewById(R.id.etx_roomdialog_bulidingno)).setText(block);
        ((EditText) rooms.findViewById(R.id.etx_roomdialog_buildingunit)).setText(unit);
        ((EditText) rooms.findViewById(R.id.etx_roomdialog_room)).setText(no);
        find(rooms.getWindow().getDecorView(), R.id.btn_roomdialog_confirm, "确定").performClick();
    }

    /** the deal form's property type (the building's one), area and price given, and submitted */
    private static void submitDeal(ActGotoApplication deal) {
        OptionsView type = deal.findViewById(R.id.optv_propertytype);
        waitFor(() -> "住宅".contentEquals(type.getRightTv().getText()));
        assertTrue(shows(type, "物业类型"));
        ((EditText) deal.findViewById(R.id.et_mainji)).setText("89.5");
        ((EditText) deal.findViewById(R.id.et_sellprice)).setText("320");
        deal.findViewById(R.id.tv_submit).performClick();
        waitFor(deal::isFinishing);
        assertTrue(deal.isFinishing());
    }

    /** the broker's deal application (type 5) stored on that order: its room */
    @SuppressWarnings("unchecked")
    private static String storedDealRoom(ActOrderDetail detail) {
        ApplyVO[] stored = {null};
        TestApi.getInstance().getMyApplyList(5, 1, 20).subscribe(page -> {
            for (ApplyVO a : ((KKHttpResult<PageResultApplyVO>) page).getData().getItems()) {
                stored[0] = detail.getIntent().getStringExtra("orderNo").equals(a.getOrderNo()) ? a : stored[0];
            }
        }, failed -> { });
        waitFor(() -> stored[0] != null);
        return stored[0].getRoomBlock() + "|" + stored[0].getRoomUnit() + "|" + stored[0].getRoomNo();
    }

    /** the order's detail opened again: its history, once the button reads the word */
    private static String history(ActOrderDetail detail, String button) {
        ActOrderDetail again = Robolectric.buildActivity(ActOrderDetail.class, detail.getIntent()).setup().get();
        TextView follow = again.findViewById(R.id.btn_follow);
        waitFor(() -> button.contentEquals(follow.getText()));
        assertEquals(button, follow.getText().toString());
        return BrokerSession.texts(again.findViewById(R.id.xRecyclerView), R.id.tv_topic_name);
    }

    @Test
    public void aVisitedOrdersDealApplicationIsStoredAndWaitsForItsReview() throws Exception {
        AppLogin.logIn("13800000001");
        ActOrderDetail detail = newOrder("邵先生", "13711118888", 21, "我要申请");
        ActGotoApplication subscribe = apply(detail, "认购申请");
        assertTrue(shows(subscribe.findViewById(R.id.tv_header_title), "认购申请"));
        assertNotNull(find(subscribe.findViewById(R.id.ll_content), R.id.optv_time, "认购时间"));
        assertNotNull(find(subscribe.findViewById(R.id.ll_content), R.id.optv_room, "房号"));
        assertEquals("请填写金额", ((EditText) subscribe.findViewById(R.id.et_sellprice)).getHint().toString());
        subscribe.finish();

        // the button takes one tap in 600 ms
        Thread.sleep(700);
        detail.findViewById(R.id.btn_follow).performClick();
        ActGotoApplication deal = apply(detail, "成交申请");
        View form = deal.findViewById(R.id.ll_content);
        assertTrue(shows(deal.findViewById(R.id.tv_header_title), "成交申请"));
        assertNotNull(find(form, R.id.optv_time, "成交时间"));
        assertNotNull(find(form, R.id.optv_room, "房号"));
        assertEquals("请输入面积", ((EditText) deal.findViewById(R.id.et_mainji)).getHint().toString());
        // drawn: each labelled row has its room on the screen
        layOut(deal.getWindow().getDecorView());
        for (int row : new int[]{R.id.optv_time, R.id.optv_propertytype, R.id.optv_room, R.id.et_mainji, R.id.et_sellprice}) {
            assertTrue(deal.findViewById(row).getWidth() > 0 && deal.findViewById(row).getHeight() > 0);
        }
        room(deal, "3", "2", "1801");
        assertEquals("3栋2单元1801室", ((OptionsView) deal.findViewById(R.id.optv_room)).getRightText());
        submitDeal(deal);

        // stored as the order's deal application (type 5) with its room; the order waits on it
        assertEquals("3|2|1801", storedDealRoom(detail));
        assertTrue(history(detail, "撤销申请").startsWith("成交申请中|已到访|"));
    }

    @Test
    public void aPassedSubscriptionTurnsIntoTheDeal() throws Exception {
        AppLogin.logIn("13800000001");
        ActOrderDetail detail = newOrder("卫先生", "13711116666", 21, "我要申请");
        ActGotoApplication subscribe = apply(detail, "认购申请");
        room(subscribe, "5", "1", "601");
        ((EditText) subscribe.findViewById(R.id.et_sellprice)).setText("280");
        subscribe.findViewById(R.id.tv_submit).performClick();
        waitFor(subscribe::isFinishing);

        // the building's side passes it (51): 成交申请 offers the subscription to turn into the deal
        StubServer.startOnce().moveOrder(Long.parseLong(detail.getIntent().getStringExtra("orderNo")), 51);
        ActOrderDetail subscribed = Robolectric.buildActivity(ActOrderDetail.class, detail.getIntent()).setup().get();
        TextView follow = subscribed.findViewById(R.id.btn_follow);
        waitFor(() -> "我要申请".contentEquals(follow.getText()));
        follow.performClick();
        tap("成交申请");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof ApplyBuyTrunDealDialog));
        Dialog turn = ShadowDialog.getLatestDialog();
        assertEquals("卫先生（先生）在西溪云庐有1条认购可转成交", ((TextView) turn.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("已申请5栋1单元601室|暂无申请|", BrokerSession.texts(turn.findViewById(R.id.xRecyclerView), R.id.content));
        layOut(turn.getWindow().getDecorView());
        View confirm = find(turn.getWindow().getDecorView(), R.id.btn_confirm, "确定");
        assertTrue(confirm.getHeight() > 0 && turn.findViewById(R.id.xRecyclerView).getHeight() > 0);
        confirm.performClick();

        // the deal form carries the subscription's room, not to be changed
        ActGotoApplication deal = Robolectric.buildActivity(ActGotoApplication.class, next(subscribed)).setup().get();
        OptionsView room = deal.findViewById(R.id.optv_room);
        assertEquals("5栋1单元601室", room.getRightText());
        assertEquals(View.GONE, room.getRightArrow().getVisibility());
        submitDeal(deal);
        assertEquals("5|1|601", storedDealRoom(detail));
        assertTrue(history(detail, "撤销申请").startsWith("成交申请中|已认购|"));
    }

    @Test
    public void aBookedVisitIsBookedAgainOnItsTimeRow() throws Exception {
        AppLogin.logIn("13800000001");
        ActOrderDetail detail = newOrder("戴先生", "13711119999", 80, "再次预约");
        ActGotoApplication again = Robolectric.buildActivity(ActGotoApplication.class, next(detail)).setup().get();
        OptionsView time = again.findViewById(R.id.ov_time);
        assertTrue(shows(time, "带看时间"));
        layOut(again.getWindow().getDecorView());
        assertTrue(time.getHeight() > 0);
        assertEquals("请选择带看时间", time.getRightTv().getHint().toString());
    }

    @Test
    public void aDisputedReportIsAppliedForWithTheBuildingsConsultant() throws Exception {
        AppLogin.logIn("13800000001");
        // the backend holds the customer's belonging to be applied for (15)
        ActOrderDetail detail = newOrder("冯先生", "13711117777", 15, "归属申请");

        // the form opens with the consultant of the order's building (西溪云庐)
        Intent form = next(detail);
        assertEquals("6", form.getStringExtra("dataType"));
        ActGotoApplication apply = Robolectric.buildActivity(ActGotoApplication.class, form).setup().get();
        View name = apply.findViewById(R.id.optv_consultant_name);
        assertTrue(shows(name, "置业顾问") && shows(name, "孙置业顾问"));
        layOut(apply.getWindow().getDecorView());
        assertTrue(name.getHeight() > 0 && apply.findViewById(R.id.optv_consultant_phone).getHeight() > 0);
        assertEquals("13600002222", ((OptionsView) apply.findViewById(R.id.optv_consultant_phone)).getRightText());
        apply.findViewById(R.id.tv_submit).performClick();
        waitFor(apply::isFinishing);
        assertTrue(apply.isFinishing());

        // the order waits on its belong application
        assertTrue(history(detail, "撤销申请").startsWith("归属申请中|待申请归属|"));
    }

    @Test
    public void theBelongApplicationOpensAtEachBuildingThatTakesReports() throws Exception {
        AppLogin.logIn("13800000001");
        // an order at 江南悦府 (503) to be applied for: the form opens with that building's consultant
        ActOrderDetail detail = newOrder("蒋先生", "13722221111", 503, "江南悦府", 15, "归属申请");
        ActGotoApplication apply = Robolectric.buildActivity(ActGotoApplication.class, next(detail)).setup().get();
        View name = apply.findViewById(R.id.optv_consultant_name);
        layOut(apply.getWindow().getDecorView());
        assertTrue(shows(name, "李置业顾问") && name.getHeight() > 0);
        assertEquals("13600004444", ((OptionsView) apply.findViewById(R.id.optv_consultant_phone)).getRightText());
    }

    @Test
    public void aHiddenNumberGivenInTheOrderDetailIsKeptByTheOrder() throws Exception {
        AppLogin.logIn("13800000001");
        CustomerDetailTest.reportedHidden("韩女士", false);
        ActOrderDetail detail = Robolectric.buildActivity(ActOrderDetail.class, orderOf("韩女士", "江南悦府")).setup().get();
        TextView button = detail.findViewById(R.id.btn_follow);
        waitFor(() -> "查看申请".contentEquals(button.getText()));
        // 查看申请 asks for the hidden digits first; given, the header reads the whole number
        CustomerDetailTest.completed(button, "1", "2", "3", "4");
        View header = detail.getWindow().getDecorView();
        assertTrue(waitFor(() -> find(header, R.id.tv_phone, "+86 13712345555") != null));

        // the detail opened again from my orders keeps it: 查看申请 opens the visit application at once
        ActOrderDetail again = Robolectric.buildActivity(ActOrderDetail.class, orderOf("韩女士", "江南悦府")).setup().get();
        TextView follow = again.findViewById(R.id.btn_follow);
        waitFor(() -> "查看申请".contentEquals(follow.getText()));
        TextView phone = again.findViewById(R.id.tv_phone);
        layOut(again.getWindow().getDecorView());
        assertTrue(shows(phone, "+86 13712345555") && phone.isShown() && phone.getHeight() > 0);
        Thread.sleep(700);
        follow.performClick();
        Intent form = next(again);
        assertEquals(ActGotoApplication.class.getName(), form.getComponent().getClassName());
        assertEquals("2", form.getStringExtra("dataType"));
    }
}
