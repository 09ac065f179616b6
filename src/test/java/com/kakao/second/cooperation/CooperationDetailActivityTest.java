/*
 * Drives cooperations between two test brokers through the real screens against the stub server,
 * with API calls used to build state the screens then load. matching and matched walk a house
 * detail into the match screen, lookedAtCooperation creates a house and a cooperation over the API
 * and posts two operations on it, and operate posts one operation and requires result code 0. mine
 * and detail open a cooperation's detail and wait until its state text is filled. The tests log
 * brokers in and out between steps, so each step depends on which broker the previous helper left
 * logged in, and on houses, demands and cooperations stored on the server by earlier steps.
 */
package com.kakao.second.cooperation;

import static com.kakao.topbroker.control.Screens.find;
import static com.kakao.topbroker.control.Screens.rowOf;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;

import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.kakao.second.SecondHouses;
import com.kakao.second.bean.CooperationList;
import com.kakao.second.cooperation.utils.CooperationType;
import com.kakao.second.house.ActivityMyHouseList;
import com.kakao.second.house.ActivityMyHouseListTest;
import com.kakao.second.house.HouseDetailsActivity;
import com.kakao.second.match.ActivityMatch;
import com.kakao.second.http.SecondApi;
import com.kakao.second.match.ApplySuccessActivity;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.customer.BrokerSession;
import com.obratro.im.activity.IMActivity;
import com.telsarel.broker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * 合作：王晓明从李华的房源详情匹配出自己的客户（底栏数着勾选的个数）并申请合作；李华在“我的合作”（首页标签 34）里看到申请，
 * 进详情看到房源与客户两方，同意后状态变为已同意合作，投诉可进入；头部右边的“合作记录”列出发起和每一步操作，记录页的“取消合作”取消了就不再显示，记录多出关闭这一步；“发消息”与对方聊天；
 * 合作成功后房源方的“我的房源”显示已成交，房源详情的“合作详情”打开这个合作
 */
@Config(qualifiers = "w360dp-h1200dp")
public class CooperationDetailActivityTest extends LoggedInBrokerTest {

    /** a house's detail opened by its link → 匹配客户: the match screen once it lists the broker's customers of these names */
    private static ActivityMatch matching(long house, String... customers) {
        // The link starts a house detail from a bare host, and next rebuilds it with its extras.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityWebView.checkUrl(host, "topbroker://secondHouse/detail?houseId=" + house + "&houseType=1");
        HouseDetailsActivity detail = SecondHouses.next(host);
        // The house name is filled only after the detail loads, so tapping tv_apply before then
        // could act on an empty detail.
        waitFor(() -> ((TextView) detail.findViewById(R.id.house_name)).getText().length() > 0);
        detail.findViewById(R.id.tv_apply).performClick();
        ActivityMatch match = SecondHouses.next(detail);
        View list = match.findViewById(R.id.xRecyclerView);
        // The customers' names appear in the tv_building_name cells; the wait ends once every
        // given name is present, and with no names it ends at once because allMatch on an empty
        // stream is true.
        waitFor(() -> Arrays.stream(customers).allMatch(customer -> find(list, R.id.tv_building_name, customer) != null));
        return match;
    }

    /** the match screen of the house with the broker's customer of this name picked and confirmed */
    private static ActivityMatch matched(long house, String customer) {
        ActivityMatch match = matching(house, customer);
        View list = match.findViewById(R.id.xRecyclerView);
        // Tapping a customer's row ticks it before confirming.
        rowOf(list, find(list, R.id.tv_building_name, customer)).performClick();
        match.findViewById(R.id.btn_confirm).performClick();
        // peekNextStartedActivity leaves the intent in place, so callers can still take it with
        // getNextStartedActivity.
        waitFor(() -> shadowOf(match).peekNextStartedActivity() != null);
        return match;
    }

    @Test
    public void theHouseSideSeesAnApplicationAndAgreesToIt() throws Exception {
        AppLogin.logIn("13800000001");
        // 陈先生要在南京鼓楼区买 500-700 万、100-120 平的三室（同 ActCustomerDemand 提交的求购需求）
        String demand = "{\"customerId\":2001,\"cityId\":120,\"districtIdList\":[12001],"
                + "\"minPrice\":500,\"maxPrice\":700,\"minArea\":100,\"maxArea\":120,\"roomList\":[3],\"demandType\":2}";
        // Storing this demand before matching lets the customer appear in the match list of house
        // 9201.
        SecondHouses.addPurchase(demand);
        ActivityMatch match = matched(9201, "陈先生");
        // A confirmed match goes straight to the apply-success screen.
        assertEquals(ApplySuccessActivity.class.getName(), shadowOf(match).getNextStartedActivity().getComponent().getClassName());
        AppLogin.logOut();

        AppLogin.logIn("13800000002");
        // This broker now sees the same cooperation from the other side.
        Activity mine = SecondHouses.label(34);
        View requests = mine.findViewById(R.id.recyclerView);
        // the one waiting for him (the class's other tests leave 王晓明's cooperations with him looked at)
        waitFor(() -> find(requests, R.id.tv_state_info, "待对方确认") != null);
        // rowOf climbs from the found state cell to its whole row, which carries the type and name
        // cells checked next.
        View request = rowOf(requests, find(requests, R.id.tv_state_info, "待对方确认"));
        assertEquals("(客源方)", ((TextView) request.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("王晓明", ((TextView) request.findViewById(R.id.tv_name)).getText().toString());
        request.performClick();
        CooperationDetailActivity detail = SecondHouses.next(mine);
        TextView state = detail.findViewById(R.id.tv_state);
        waitFor(() -> state.getText().length() > 0);
        assertTrue(((TextView) detail.findViewById(R.id.tv_sell_house)).getText().toString().startsWith("翠湖苑"));
        assertTrue(((TextView) detail.findViewById(R.id.tv_buy_house)).getText().toString().startsWith("陈先生"));
        // While the application waits, the house side is offered the agree row.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_agree).getVisibility());

        detail.findViewById(R.id.btn_agree).performClick();
        // getText returns a CharSequence, so contentEquals compares it without converting; the
        // state changes only after the agree request returns.
        waitFor(() -> "已同意合作".contentEquals(state.getText()));
        assertEquals("已同意合作", state.getText().toString());
        detail.findViewById(R.id.tv_complaint).performClick();
        // Once agreed, the complaint link starts ComplaintAddActivity.
        assertEquals(ComplaintAddActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBottomBarCountsTheTickedCustomers() throws Exception {
        AppLogin.logIn("13800000001");
        // an older wish numbered 1000: theirs are numbered after it, past the small ids that boxed Longs share
        StubServer.startOnce().store("purchaseDemands", "{\"purchaseId\":1000,\"brokerId\":1001,\"customerId\":2001,\"demandType\":2,"
                + "\"cityId\":112,\"districtIdList\":[11201],\"minPrice\":300,\"maxPrice\":500,\"roomList\":[2]}");
        // 周先生 and 吴女士 both want a three-room of 100-120 ㎡ in 南京鼓楼区 for 500-700 万, as 李华's 翠湖苑 is
        for (String[] customer : new String[][] {{"周先生", "13711110871"}, {"吴女士", "13711110872"}}) {
            // addCustomer returns the new customer's id, which the demand needs; both demands
            // share city 120, district 12001, 500-700 and 100-120 with three rooms.
            SecondHouses.addPurchase("{\"customerId\":" + BrokerSession.addCustomer(customer[0], customer[1]) + ",\"cityId\":120,"
                    + "\"districtIdList\":[12001],\"minPrice\":500,\"maxPrice\":700,\"minArea\":100,\"maxArea\":120,\"roomList\":[3],\"demandType\":2}");
        }
        // Both names must be listed before either row is tapped.
        ActivityMatch match = matching(9201, "周先生", "吴女士");
        View list = match.findViewById(R.id.xRecyclerView);
        rowOf(list, find(list, R.id.tv_building_name, "周先生")).performClick();
        rowOf(list, find(list, R.id.tv_building_name, "吴女士")).performClick();
        TextView count = match.findViewById(R.id.tv_select_num);
        // The decor view gets a layout pass here so the count's height and shown state can be
        // read.
        Screens.layOut(match.getWindow().getDecorView());
        // The expected text is the app's own format string filled with 2, so the test does not
        // hard-code the wording.
        assertEquals(match.getString(R.string.house_match_choose_num, 2), count.getText().toString());
        // The count must sit directly in ll_submit, the bottom bar, not just anywhere on the
        // screen.
        assertTrue("the count shows in the bottom bar", count.isShown() && count.getHeight() > 0
                && ((View) count.getParent()).getId() == R.id.ll_submit);
        // pulled down, the rows come anew with both still ticked; 周先生 tapped is unticked: one left
        KkPullLayout pull = match.findViewById(R.id.mKkPullLayout);
        pull.autoRefresh();
        // The result of the wait is asserted, so a refresh that never ends fails here.
        assertTrue(waitFor(() -> !pull.isRefreshing()));
        rowOf(list, find(list, R.id.tv_building_name, "周先生")).performClick();
        assertEquals(match.getString(R.string.house_match_choose_num, 1), count.getText().toString());
    }

    @Test
    public void aDealAgreedMarksTheHouseDealtAndItsDetailOpensTheCooperation() throws Exception {
        // 韩梅's 孙先生 wants a three-room like 沈涛's: she asks 沈涛's house for cooperation
        long house = SecondHouses.aHouseAndAWishForIt("13900000531", "沈涛", "13900000532", "韩梅", "孙先生", "13711110531");
        matched(house, "孙先生");
        AppLogin.logOut();

        // 沈涛 agrees, looks and applies for the deal at 298 万; 韩梅 agrees to it
        AppLogin.logIn("13900000531");
        // The house side finds the pending application by its state text in its own cooperation
        // list.
        CooperationDetailActivity detail = mine("待对方确认");
        // The id extra is kept to check at the end that the house detail opens this same
        // cooperation; 0 means the extra was missing.
        long id = detail.getIntent().getLongExtra("id", 0);
        TextView state = detail.findViewById(R.id.tv_state);
        detail.findViewById(R.id.btn_agree).performClick();
        waitFor(() -> "已同意合作".contentEquals(state.getText()));
        // Marking the viewing is what enables the deal button, so the wait is on isEnabled rather
        // than visibility.
        detail.findViewById(R.id.btn_look).performClick();
        waitFor(() -> detail.findViewById(R.id.btn_apply_deal_house).isEnabled());
        detail.findViewById(R.id.btn_apply_deal_house).performClick();
        ApplyDealActivity apply = SecondHouses.next(detail);
        ((EditText) apply.findViewById(R.id.tv_all_money_content)).setText("298");
        ((EditText) apply.findViewById(R.id.tv_house_brokerage_content)).setText("30000");
        ((EditText) apply.findViewById(R.id.tv_customer_brokerage_content)).setText("29600");
        // The deal is applied for at 298 with house-side commission 30000 and customer-side
        // commission 29600.
        apply.findViewById(R.id.btn_confirm).performClick();
        // The detail still open behind the apply screen updates its own state.
        waitFor(() -> "申请成交中".contentEquals(state.getText()));
        AppLogin.logOut();
        AppLogin.logIn("13900000532");
        // Now the customer side finds it under the deal-pending state.
        CooperationDetailActivity deal = mine("申请成交中");
        deal.findViewById(R.id.btn_agree).performClick();
        assertTrue(waitFor(() -> "合作成功".contentEquals(((TextView) deal.findViewById(R.id.tv_state)).getText())));
        AppLogin.logOut();

        // 我的房源 shows the house 已成交; its detail offers 合作详情 instead of 匹配客户, which opens the cooperation
        AppLogin.logIn("13900000531");
        // addSecond always sets 2 halls and 1 toilet, so 3 rooms give the title 3室2厅1卫 after the
        // village name.
        ActivityMyHouseList houses = ActivityMyHouseListTest.listing("龙湖滟澜山  3室2厅1卫");
        View row = find(houses.findViewById(R.id.xRecyclerView), R.id.rl_main, "龙湖滟澜山  3室2厅1卫");
        // The status text sits in the row's parent, not in rl_main itself.
        assertEquals("已成交", ((TextView) ((View) row.getParent()).findViewById(R.id.tv_house_status)).getText().toString());
        row.performClick();
        HouseDetailsActivity own = SecondHouses.next(houses);
        View dealt = own.findViewById(R.id.tv_deal_success);
        waitFor(dealt::isShown);
        // Laid out again so that dealt's height can be checked.
        Screens.layOut(own.getWindow().getDecorView());
        assertTrue(dealt.getHeight() > 0 && Screens.shows(dealt, "合作详情"));
        // A dealt house no longer offers matching.
        assertFalse(own.findViewById(R.id.tv_apply).isShown());
        dealt.performClick();
        // The type argument on next makes the result a CooperationDetailActivity without a cast.
        assertEquals(id, SecondHouses.<CooperationDetailActivity>next(own).getIntent().getLongExtra("id", 0));
    }

    @Test
    public void aDealApplicationToastsWhatItsCheckFound() throws Exception {
        AppLogin.logIn("13800000001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // 7001 is a fixed cooperation id, the same one the screens test opens.
        CooperationDetailActivity.startSelf(host, 7001L);
        CooperationDetailActivity detail = SecondHouses.next(host);
        View apply = detail.findViewById(R.id.btn_apply_deal_customer);
        // The customer-side apply button shows only after the detail has loaded.
        waitFor(apply::isShown);
        apply.performClick();
        ApplyDealActivity deal = SecondHouses.next(detail);
        EditText price = deal.findViewById(R.id.tv_all_money_content);
        // An empty price is refused with a toast and the apply screen stays open.
        price.setText("");
        deal.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());

        // 630 万 with 350 万 of commissions: more than half the deal is only a warning, the deal still goes
        price.setText("630");
        ((EditText) deal.findViewById(R.id.tv_house_brokerage_content)).setText("2000000");
        ((EditText) deal.findViewById(R.id.tv_customer_brokerage_content)).setText("1500000");
        // 2,000,000 + 1,500,000 yuan = 3,500,000 = 350 万, more than half of 630 万 (315 万), so the
        // warning toast shows.
        deal.findViewById(R.id.btn_confirm).performClick();
        assertEquals("佣金合计超过成交价的一半，请确认", ShadowToast.getTextOfLatestToast());
        // Finishing after the warning shows that the application was still sent.
        assertTrue(waitFor(deal::isFinishing));
    }

    @Test
    public void aDealAppliedForByTheHouseSideIsAgreedByTheCustomerSide() throws Exception {
        // The helper leaves the house-side broker logged in, so this application comes from the
        // house side.
        long id = lookedAtCooperation();
        CooperationDetailActivity detail = detail(id);
        detail.findViewById(R.id.btn_apply_deal_house).performClick();
        ApplyDealActivity apply = SecondHouses.next(detail);
        ((EditText) apply.findViewById(R.id.tv_all_money_content)).setText("298");
        ((EditText) apply.findViewById(R.id.tv_house_brokerage_content)).setText("30000");
        ((EditText) apply.findViewById(R.id.tv_customer_brokerage_content)).setText("29600");
        ((EditText) apply.findViewById(R.id.editText_comment)).setText("月底过户");
        apply.findViewById(R.id.btn_confirm).performClick();
        // Waiting for the apply screen to close first keeps the state check below from reading the
        // detail before the request returns.
        waitFor(apply::isFinishing);
        TextView state = detail.findViewById(R.id.tv_state);
        waitFor(() -> "申请成交中".contentEquals(state.getText()));
        // the broker who asked may only cancel
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_cancel).getVisibility());
        // The applicant gets only cancel; agreeing is left to the other side.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_agree).getVisibility());
        AppLogin.logOut();

        AppLogin.logIn("13800000001");
        // The customer side opens the same cooperation by id.
        CooperationDetailActivity other = detail(id);
        assertEquals(View.VISIBLE, other.findViewById(R.id.ll_agree).getVisibility());
        other.findViewById(R.id.btn_agree).performClick();
        TextView done = other.findViewById(R.id.tv_state);
        waitFor(() -> "合作成功".contentEquals(done.getText()));
        // 298 typed as the price is shown back as 298.0万元.
        assertEquals("298.0万元", ((TextView) other.findViewById(R.id.tv_success_all_money)).getText().toString());
        // addSecond publishes every house with commission rate 0.02, which shows as 2.00%.
        assertEquals("2.00%", ((TextView) other.findViewById(R.id.tv_success_rate)).getText().toString());
        assertEquals("30000元", ((TextView) other.findViewById(R.id.tv_success_house_brokerage)).getText().toString());
        // The customer-side commission 29600 is shown grouped with two decimals, while the
        // house-side one above keeps plain digits and 元.
        assertEquals("29,600.00", ((TextView) other.findViewById(R.id.tv_success_money)).getText().toString());
        // The comment typed on the apply screen comes back as the remark.
        assertEquals("月底过户", ((TextView) other.findViewById(R.id.tv_remark)).getText().toString());
    }

    @Test
    public void aBrokerWhoRatedASuccessfulCooperationSeesHisRating() throws Exception {
        long id = lookedAtCooperation();
        Map<String, Object> deal = new HashMap<>();
        // Each amount is 1000 times the yuan amount the screen test types: 2,980,000, 30,000 and
        // 29,600.
        deal.put("dealPrice", 2980000000L);
        deal.put("dealHouseSideCommission", 30000000L);
        deal.put("dealCustomerSideCommission", 29600000L);
        // Posted by the house side, which the helper left logged in, with the deal amounts added
        // to the map.
        operate(id, 400, deal);
        AppLogin.logOut();
        AppLogin.logIn("13800000001");
        // The customer side posts the next operation, with no fields beyond id and type.
        operate(id, 410, new HashMap<>());

        CooperationDetailActivity detail = detail(id);
        // After the success operations the rating link is offered.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_success_evaluate).getVisibility());
        detail.findViewById(R.id.tv_success_evaluate).performClick();
        OrderCommentActivity rate = SecondHouses.next(detail);
        View tags = rate.findViewById(R.id.mFlowTagLayout);
        waitFor(() -> find(tags, R.id.tag, "准时守约") != null);
        ((View) find(tags, R.id.tag, "准时守约").getParent()).performClick();
        // The tag must be ticked first; its click goes to the tag cell's parent.
        rate.findViewById(R.id.btnAddComment).performClick();
        waitFor(rate::isFinishing);
        // Once the rating screen closes, the detail swaps the rate link for the look-at-rating
        // link.
        waitFor(() -> detail.findViewById(R.id.tv_look_assess).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.tv_success_evaluate).getVisibility());

        detail.findViewById(R.id.tv_look_assess).performClick();
        OrderCommentActivity look = SecondHouses.next(detail);
        View shown = look.findViewById(R.id.mFlowTagLayout);
        waitFor(() -> find(shown, R.id.tag, "准时守约") != null);
        // Exactly the one ticked tag is shown, not every tag offered.
        assertEquals(Collections.singletonList("准时守约"), SecondHouses.texts(shown, R.id.tag));
    }

    @Test
    public void theHeaderOpensTheRecordsOfTheLaunchAndEachOperation() throws Exception {
        long id = lookedAtCooperation();
        CooperationDetailActivity detail = detail(id);
        assertEquals("合作记录", ((TextView) detail.findViewById(R.id.tv_header_right)).getText().toString());
        detail.findViewById(R.id.rl_header_right).performClick();
        CooperationRecordActivity records = SecondHouses.next(detail);
        View list = records.findViewById(R.id.recyclerView);
        // Three records are the launch and the two operations posted by lookedAtCooperation.
        waitFor(() -> SecondHouses.texts(list, R.id.tv_name).size() == 3);
        // the newest first: 李华 agreed and looked, after 王晓明 launched it
        assertEquals(Arrays.asList("李华 已约看", "李华 已同意合作", "王晓明 发起合作"), SecondHouses.texts(list, R.id.tv_name));
        // The header names the broker who launched the cooperation.
        assertEquals("王晓明", ((TextView) records.findViewById(R.id.tv_broker_name)).getText().toString());
    }

    @Test
    public void aCooperationCancelledFromItsRecordsNoLongerOffersCancellingThere() throws Exception {
        long id = lookedAtCooperation();
        CooperationDetailActivity detail = detail(id);
        detail.findViewById(R.id.rl_header_right).performClick();
        CooperationRecordActivity records = SecondHouses.next(detail);
        TextView cancel = records.findViewById(R.id.tv_header_right);
        assertEquals("取消合作", cancel.getText().toString());
        RecyclerView logs = records.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> logs.getAdapter().getItemCount() > 0));
        // The count before cancelling is the baseline for the single added step.
        int before = logs.getAdapter().getItemCount();
        records.findViewById(R.id.rl_header_right).performClick();
        // The reasons list lives in a popup window, reached through the application's shadow
        // rather than through the screen.
        RecyclerView reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.xRecyclerView);
        // Picking a reason starts the cancel screen.
        BrokerSession.row(reasons, R.id.action_info, "我的原因").performClick();
        CancelCooperationActivity why = SecondHouses.next(records);
        // The first reason option is ticked before submitting.
        why.findViewById(R.id.rv_content0).performClick();
        why.findViewById(R.id.btnAddComplaint).performClick();
        // Submitting asks for confirmation in a dialog, which must be accepted.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        assertTrue(waitFor(why::isFinishing));
        // The records screen's cancel link hides once the cancel screen closes.
        assertEquals(View.GONE, cancel.getVisibility());
        // the records reload with the closing step once, not after the old ones again
        assertTrue(waitFor(() -> logs.getAdapter().getItemCount() > before));
        // Exactly one more: the list must not append the old records a second time on reload.
        assertEquals(before + 1, logs.getAdapter().getItemCount());
    }

    @Test
    public void theMessageButtonOpensTheChatWithThePartner() throws Exception {
        long id = lookedAtCooperation();
        CooperationDetailActivity detail = detail(id);
        detail.findViewById(R.id.tv_im).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(IMActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens on the partner's account, passed as the account string extra.
        assertEquals("b1001", chat.getStringExtra("account"));
    }

    /**
     * 李华发布文鼎花园 468 万的三室，王晓明为客户陈先生的求购（西湖区 300-500 万的二三室）向它申请合作，李华同意并约看：
     * 李华登录着，合作的 id
     */
    private static long lookedAtCooperation() throws Exception {
        AppLogin.logIn("13800000002");
        // The house is published by the house-side broker, who then logs out.
        long house = SecondHouses.addSecond(804, "文鼎花园", 4680000, 89, 3);
        AppLogin.logOut();
        AppLogin.logIn("13800000001");
        Map<String, Object> launch = new HashMap<>();
        // The launch comes from the customer side: source id 1 paired with the new house as the
        // target, as a buy-sell cooperation with an empty comment.
        launch.put("sourceSideType", CooperationType.SIDE_TYPE_CUSTOMER);
        launch.put("sourceIdList", Collections.singletonList(1));
        launch.put("targetIdList", Collections.singletonList(house));
        launch.put("comment", "");
        launch.put("type", CooperationType.BUY_SELL);
        // toBlocking().first() waits for the launch to return before the list is read.
        second().applyCooperation(launch).toBlocking().first();
        long id = 0;
        // The newest cooperation is taken to be the one with the largest id in the list returned
        // for arguments 1 and 100; an empty list leaves 0.
        for (CooperationList c : second().getCooperationList(1, 100).toBlocking().first().body().getData().getItems()) {
            id = Math.max(id, c.getCooperationInfo().getCooperationId());
        }
        AppLogin.logOut();
        AppLogin.logIn("13800000002");
        // The house side posts these two operations in this order, which the records test sees
        // newest first after the launch.
        operate(id, 110, new HashMap<>());
        operate(id, 310, new HashMap<>());
        return id;
    }

    /**
     * A new proxy is created on each call, from the shared API manager.
     */
    private static SecondApi second() {
        return BaseBrokerApiManager.getInstance().create(SecondApi.class);
    }

    /**
     * The caller's map is changed in place: id and operation type are added to whatever fields it
     * already carries.
     */
    private static void operate(long id, int operation, Map<String, Object> params) {
        params.put("cooperationId", id);
        params.put("operationType", operation);
        // Any result code other than 0 fails the test right here, so later screen checks never run
        // on a refused operation.
        assertEquals(0, second().operateCooperation(params).toBlocking().first().body().getCode());
    }

    /** the logged-in broker's cooperation in this state, opened from 我的合作 (home label 34) */
    private static CooperationDetailActivity mine(String state) {
        // Opened through home label 34, as a broker would reach the list.
        Activity list = SecondHouses.label(34);
        View rows = list.findViewById(R.id.recyclerView);
        // Rows load asynchronously, so the wait is for one whose state text matches.
        waitFor(() -> find(rows, R.id.tv_state_info, state) != null);
        rowOf(rows, find(rows, R.id.tv_state_info, state)).performClick();
        CooperationDetailActivity detail = SecondHouses.next(list);
        // The state text is empty until the detail loads, so callers get a filled screen.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_state)).getText().length() > 0);
        return detail;
    }

    /** the cooperation's detail as its list opens it, shown once loaded */
    private static CooperationDetailActivity detail(long id) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // startSelf from a bare host, the way the list starts it, so next rebuilds the detail with
        // its id extra.
        CooperationDetailActivity.startSelf(host, id);
        CooperationDetailActivity detail = SecondHouses.next(host);
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_state)).getText().length() > 0);
        return detail;
    }
}
