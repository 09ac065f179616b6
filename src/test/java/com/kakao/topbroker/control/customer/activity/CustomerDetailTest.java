/*
 * End-to-end customer tests: each logs a broker in, opens screens from the very intents that
 * earlier screens recorded, and checks what the next screen shows after the server answers.
 * Private helpers chain into flows: `myCustomers` opens the list, `addedRow` submits the add form
 * and finds the new row, `added` opens that row's detail, and `followUps`, `ordered`, `moved` and
 * `reportedHidden` build on the detail. Because loading is asynchronous, most steps poll with
 * `waitFor` and re-lay the list on every poll through `BrokerSession.texts`. Results from one
 * activity to another are handed back by hand with `receiveResult`, so the order of taps and
 * hand-backs matters.
 */
package com.kakao.topbroker.control.customer.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.common.component.optionview.OptionsView;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.rxlibui.component.rankbar.RangeBar;
import com.google.android.material.tabs.TabLayout;
import com.kakao.second.SecondHouses;
import com.kakao.second.match.ActivityMatch;
import com.kakao.topbroker.bean.get.EstateConsultBean;
import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.bean.post.RecommendBuildingsToCustomerBean;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.customer.BrokerSession;
import com.kakao.topbroker.control.customer.adapter.BuyHouseAdapter;
import com.kakao.topbroker.control.customer.fragment.VisitCustomerListFragment;
import com.kakao.topbroker.control.main.activity.ActSearchAllBuild;
import com.kakao.topbroker.control.main.activity.EstateOrderDetail;
import com.kakao.topbroker.control.microstore.activity.VisitorVisitRecordActivity;
import com.kakao.topbroker.control.myorder.activity.ActGotoApplication;
import com.kakao.topbroker.control.recommend.activity.HidePhoneActivity;
import com.kakao.topbroker.control.recommend.activity.HideRecommendActivity;
import com.kakao.topbroker.control.recommend.activity.ReportCustomerTest;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.support.dialog.CompileMobilePhoneDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.StubServer;

/**
 * 客户详情：添加的客户（姓名、手机、等级、买房需求）出现在我的客户里，带着等级和需求的标签，点开详情有他的电话和需求；需求点进编辑，
 * 改了户型和价格、面积区间后详情跟着变，再打开停在存下的区间；自己添加的客户可以删除。编辑客户改了等级、新增了求租需求，
 * 我的客户里他那一行的等级和标签跟着变。写跟进里的预约通话出现在跟进时间轴上，也是详情里的最新跟进（其后打的电话、改的等级不算）；打的电话再打开跟进页读作合作电话。预约带看从楼盘搜索选的楼盘回到预约上（不提示失败），提交后连同楼盘出现在时间轴上。改客户等级也是一条跟进，
 * 我的客户里那一行的等级跟着变，再打开跟进页照样列出，当天的“更多 → 删除”让它可以删掉。另有出境看房的咨询显示在合作信息里，
 * 点开是咨询的进度。分享访客一栏是自己分享出去的房源的访客，点开是他看过的房源。隐号报备的客户（也有存着全号的），订单的二维码先要补全隐藏的数字，补全后再打开详情直接显示；报备时新建的客户在我的客户那一行和详情里是同一个等级
 */
public class CustomerDetailTest extends LoggedInBrokerTest {

    /**
     * Looks up the option grid inside one included part of the form and lays it out at 1080 by
     * 1920 px, so its items exist as children; callers run it on every poll to see freshly bound
     * items.
     */
    private static RecyclerView grid(View form, int part) {
        RecyclerView grid = form.findViewById(part).findViewById(R.id.grid_custom);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    /** my customers, opened as the customer tab opens them */
    private static ActMyCustomerList myCustomers() {
        // A plain host records the intent that launch starts, and the list is then built from it
        // with its setup run.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActMyCustomerList.launch(host);
        return Robolectric.buildActivity(ActMyCustomerList.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** the add form of my customers' bar sends the customer (of this level, when given) with the first price range and room
     *  type; his row opens his detail */
    private static ActivityCustomerDetail added(ActMyCustomerList mine, String name, String phone, String level) {
        // The row tap records the detail's intent on the list activity, which is then used to
        // build the detail.
        addedRow(mine, name, phone, level).performClick();
        return Robolectric.buildActivity(ActivityCustomerDetail.class, shadowOf(mine).getNextStartedActivity()).setup().get();
    }

    /** the customer sent by the add form (of this level, when given), his row in my customers */
    private static View addedRow(ActMyCustomerList mine, String name, String phone, String level) {
        ((Toolbar) mine.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_add, 0);
        // The toolbar's add action starts the form, which is built from the intent it recorded.
        ActAddCustomer add = Robolectric.buildActivity(ActAddCustomer.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        // With a null level the form keeps the level it starts with.
        if (level != null) {
            ((OptionsView) add.findViewById(R.id.optv_rank)).getRightTvParent().performClick();
            action(level);
        }
        View form = add.findViewById(R.id.ll_demand_form);
        // The option grids fill asynchronously: the first choice of the need grid and of the room
        // grid are tapped only once they exist (the room grid needs more than one item here).
        waitFor(() -> grid(form, R.id.include_custom_need).getChildCount() > 0
                && grid(form, R.id.include_room).getChildCount() > 1);
        grid(form, R.id.include_custom_need).getChildAt(0).performClick();
        grid(form, R.id.include_room).getChildAt(0).performClick();
        ((EditText) add.findViewById(R.id.edt_name)).setText(name);
        ((EditText) add.findViewById(R.id.tv_phone1)).setText(phone);
        add.findViewById(R.id.tv_submit).performClick();
        // Waits for any started activity rather than a fixed time, then checks that it is the
        // success page.
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        Intent next = shadowOf(add).getNextStartedActivity();
        // The latest toast is the failure message, so a refused submit shows its reason.
        assertTrue("" + ShadowToast.getTextOfLatestToast(), next != null);
        assertEquals(AddCustomerSuccess.class.getName(), next.getComponent().getClassName());

        // the list is refreshed by the add
        return rowOf(mine, name);
    }

    /** his row in my customers, once it shows */
    private static View rowOf(ActMyCustomerList mine, String name) {
        // Polls until the name appears, because the list reloads after the add or on opening.
        RecyclerView list = mine.findViewById(R.id.xRecyclerView);
        waitFor(() -> BrokerSession.texts(list, R.id.tv_customer_name).contains(name));
        return BrokerSession.row(list, R.id.tv_customer_name, name);
    }

    /** the demand's title row opens its edit form */
    private static ActCustomerDemand edit(ActivityCustomerDetail detail, View demand) {
        ((OptionsView) demand.findViewById(R.id.optv_title)).getRightTvParent().performClick();
        // The title row's right side starts the demand editor, built from the detail's recorded
        // intent.
        return Robolectric.buildActivity(ActCustomerDemand.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    /** a finger on the form's range bar (laid out 1080 px wide, ticks tick marks) moves the thumb at one tick to another */
    private static void drag(View form, int bar, int ticks, int from, int to) {
        // The bar is measured 1080 px wide at its own height and laid out, so touch positions map
        // to ticks.
        RangeBar range = form.findViewById(bar);
        range.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        range.layout(0, 0, 1080, range.getMeasuredHeight());
        // The thumbs are taken to sit one radius in from each end, the radius being half the bar's
        // height.
        float radius = range.getMeasuredHeight() / 2f;
        // E.g. a height of 60 gives a radius of 30, and 72 ticks then give a step of (1080 - 60) /
        // 71, about 14.4 px between ticks.
        float step = (1080 - 2 * radius) / (ticks - 1);
        // Only a down at the start tick and an up at the end tick are sent, with no move events,
        // both at the bar's vertical middle.
        range.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, radius + from * step, radius, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, radius + to * step, radius, 0));
    }

    /** the row of this action in the popup list a tap has just opened (the detail's menu, 新增需求, a level) */
    private static void action(String word) {
        // Reads the latest popup the application has seen, so it must run right after the tap that
        // opened it.
        RecyclerView actions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.xRecyclerView);
        // A prefix match on the action text, e.g. "C级" or "删除客户".
        BrokerSession.row(actions, R.id.action_info, word).performClick();
    }

    /** the detail's menu deletes the customer, confirmed */
    private static void delete(ActivityCustomerDetail detail) {
        // the menu is built from the customer once his detail has come (his demand shows)
        RecyclerView demands = detail.findViewById(R.id.xRecyclerView);
        // Waits for at least one demand row before opening the menu.
        waitFor(() -> !BrokerSession.texts(demands, R.id.tv_room).isEmpty());
        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_more, 0);
        // Picks the delete entry in the popup menu, which opens a confirm dialog.
        action("删除客户");
        // Confirms in the latest dialog; the detail then finishes once the delete has gone
        // through.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_material_positive).performClick();
        waitFor(detail::isFinishing);
        assertTrue(detail.isFinishing());
    }

    /** the detail's 写跟进, once his detail has come: his follow-ups */
    private static CustomerFollowDetailActivity followUps(ActivityCustomerDetail detail) {
        RecyclerView demands = detail.findViewById(R.id.xRecyclerView);
        // Waits for the demand added by the form, so the detail has loaded before 写跟进 is tapped.
        waitFor(() -> BrokerSession.texts(demands, R.id.tv_room).contains("一室"));
        detail.findViewById(R.id.ll_add_follow).performClick();
        return Robolectric.buildActivity(CustomerFollowDetailActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    @Test
    public void anAddedCustomersPhoneAndDemandShowOnHisDetail() throws Exception {
        // Logs in with the same broker account that BrokerSession.logIn uses.
        AppLogin.logIn("13800000001");
        ActMyCustomerList mine = myCustomers();
        RecyclerView list = mine.findViewById(R.id.xRecyclerView);
        // No level is given, so the customer keeps the form's starting level.
        ActivityCustomerDetail detail = added(mine, "周女士", "13711112222", null);
        RecyclerView demands = detail.findViewById(R.id.xRecyclerView);
        waitFor(() -> BrokerSession.texts(demands, R.id.tv_room).contains("一室"));
        // The stored "86 " prefix is shown as "+86 ".
        assertEquals("+86 13711112222", ((TextView) detail.findViewById(R.id.tv_telphone)).getText().toString());
        View demand = BrokerSession.row(demands, R.id.tv_room, "一室");
        // the row's upper-left word, set by the adapter, shows
        TextView kind = demand.findViewById(R.id.ov_left_top_tv);
        assertTrue(kind.isShown());
        assertEquals("买房需求", kind.getText().toString());
        // the add form's whole price range, up to 不限
        assertEquals("不限", ((TextView) demand.findViewById(R.id.tv_all_price)).getText().toString());

        // the demand opens its edit form; 150-300万, 80-120㎡ and a second room type saved show on the detail
        ActCustomerDemand edit = edit(detail, demand);
        View editForm = edit.findViewById(R.id.ll_demand_form);
        waitFor(() -> grid(editForm, R.id.include_room).getChildCount() > 1);
        // Taps the second room type, so the saved demand lists 两室.
        grid(editForm, R.id.include_room).getChildAt(1).performClick();
        // Each drag starts at a thumb's current tick: the price bar's upper thumb sits on the last
        // of 72 ticks and the lower thumb on the first; the area bar works the same way with 21
        // ticks.
        drag(editForm, R.id.rangebar, 72, 71, 30);
        drag(editForm, R.id.rangebar, 72, 0, 15);
        // The area bar, moved the same way; the four drags together are expected to save 150-300万
        // and 80-120㎡.
        drag(editForm, R.id.rangebar_square, 21, 20, 11);
        drag(editForm, R.id.rangebar_square, 21, 0, 8);
        edit.findViewById(R.id.tv_submit).performClick();
        // The editor finishes only after a successful save; otherwise the assertion shows the
        // toast.
        waitFor(edit::isFinishing);
        assertTrue("" + ShadowToast.getTextOfLatestToast(), edit.isFinishing());
        waitFor(() -> BrokerSession.texts(demands, R.id.tv_room).contains("两室"));
        // The assertion message is the room texts, so a failure shows what the detail lists
        // instead.
        assertTrue(BrokerSession.texts(demands, R.id.tv_room), BrokerSession.texts(demands, R.id.tv_room).contains("两室"));
        View saved = BrokerSession.row(demands, R.id.tv_room, "两室");
        assertEquals("150-300", ((TextView) saved.findViewById(R.id.tv_all_price)).getText().toString());

        // opened again, the form stands at the saved ranges
        View again = edit(detail, saved).findViewById(R.id.ll_demand_form);
        // The reopened form fills its range labels asynchronously, so it waits for the upper price
        // first.
        waitFor(() -> "300".contentEquals(((TextView) again.findViewById(R.id.tv_endprise)).getText()));
        // Joins start-end price with its unit, a space, and start-end area with ㎡ into one string,
        // so all six labels are checked at once.
        assertEquals("150-300万 80-120㎡", ((TextView) again.findViewById(R.id.tv_startpraise)).getText() + "-"
                + ((TextView) again.findViewById(R.id.tv_endprise)).getText() + ((TextView) again.findViewById(R.id.tv_price_unit)).getText()
                + " " + ((TextView) again.findViewById(R.id.tv_start_square)).getText() + "-" + ((TextView) again.findViewById(R.id.tv_end_square)).getText() + "㎡");

        // a customer of one's own can be deleted
        delete(detail);
        // The list opened at the start refreshes after the delete, so the name disappears from it.
        waitFor(() -> !BrokerSession.texts(list, R.id.tv_customer_name).contains("周女士"));
        assertFalse(BrokerSession.texts(list, R.id.tv_customer_name).contains("周女士"));
    }

    @Test
    public void anAddedCustomersRowShowsHisLevelAndDemand() throws Exception {
        AppLogin.logIn("13800000001");
        View row = addedRow(myCustomers(), "韩女士", "13711116666", "C级");
        // The row shows only the level's letter, C, while the form offered C级.
        assertEquals("C", ((TextView) row.findViewById(R.id.tv_level)).getText().toString());
        // The row's tag names the demand kind the form's first need grid choice sends.
        assertEquals("买房", ((TextView) row.findViewById(R.id.tv_tag)).getText().toString());
    }

    @Test
    public void theRowsLevelAndTagsFollowTheEditAndANewDemand() throws Exception {
        AppLogin.logIn("13800000001");
        ActivityCustomerDetail detail = added(myCustomers(), "秦先生", "13711117777", "C级");
        RecyclerView demands = detail.findViewById(R.id.xRecyclerView);
        waitFor(() -> BrokerSession.texts(demands, R.id.tv_room).contains("一室"));

        // 编辑客户: A级
        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_more, 0);
        action("编辑客户");
        ActAddCustomer edit = Robolectric.buildActivity(ActAddCustomer.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ((OptionsView) edit.findViewById(R.id.optv_rank)).getRightTvParent().performClick();
        action("A级");
        // Only the level is changed before the edit is saved.
        edit.findViewById(R.id.tv_submit).performClick();
        waitFor(edit::isFinishing);
        assertTrue("" + ShadowToast.getTextOfLatestToast(), edit.isFinishing());

        // 新增需求: 求租需求 with the form's first price range and room type
        detail.findViewById(R.id.ll_add_recomd).performClick();
        action("求租需求");
        ActCustomerDemand want = Robolectric.buildActivity(ActCustomerDemand.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        View form = want.findViewById(R.id.ll_demand_form);
        // This form only needs the room grid to be non-empty before its first item is tapped.
        waitFor(() -> grid(form, R.id.include_custom_need).getChildCount() > 0 && grid(form, R.id.include_room).getChildCount() > 0);
        grid(form, R.id.include_custom_need).getChildAt(0).performClick();
        grid(form, R.id.include_room).getChildAt(0).performClick();
        want.findViewById(R.id.tv_submit).performClick();
        waitFor(want::isFinishing);
        assertTrue("" + ShadowToast.getTextOfLatestToast(), want.isFinishing());

        // A freshly opened list, so the row shows the stored level and tags rather than a cached
        // row.
        View row = rowOf(myCustomers(), "秦先生");
        assertEquals("A", ((TextView) row.findViewById(R.id.tv_level)).getText().toString());
        // The two demand kinds appear together in one tag text, separated by a space.
        assertEquals("买房 求租", ((TextView) row.findViewById(R.id.tv_tag)).getText().toString());
    }

    @Test
    public void aCallReminderShowsOnTheTimelineAndAsTheLatestFollowUp() throws Exception {
        AppLogin.logIn("13800000001");
        ActivityCustomerDetail detail = added(myCustomers(), "冯先生", "13711115555", null);
        CustomerFollowDetailActivity follows = followUps(detail);
        RecyclerView timeline = follows.findViewById(R.id.mRecyclerView);
        // Called only for the layout, so the timeline's header buttons exist before findViewById
        // looks for them.
        BrokerSession.texts(timeline, R.id.tv_appoint_call);
        // findViewById returns the first view with that id in the laid-out timeline.
        timeline.findViewById(R.id.tv_appoint_call).performClick();
        CustomerFollowAppointCallActivity call = Robolectric.buildActivity(CustomerFollowAppointCallActivity.class, shadowOf(follows).getNextStartedActivity()).setup().get();
        ((OptionsView) call.findViewById(R.id.ov_time)).getRightTvParent().performClick();
        // the first time offered, the next ten minutes
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_confirm).performClick();
        ((EditText) call.findViewById(R.id.et_remind)).setText("回电谈首付");
        call.findViewById(R.id.btn_submit).performClick();
        waitFor(call::isFinishing);
        assertTrue("" + ShadowToast.getTextOfLatestToast(), call.isFinishing());

        // the timeline as the stand-in answers it, and the detail's latest follow-up
        CustomerFollowDetailActivity again = Robolectric.buildActivity(CustomerFollowDetailActivity.class, follows.getIntent()).setup().get();
        RecyclerView stored = again.findViewById(R.id.mRecyclerView);
        waitFor(() -> BrokerSession.texts(stored, R.id.tv_appoint_content).contains("回电谈首付"));
        View reminder = BrokerSession.row(stored, R.id.tv_appoint_content, "回电谈首付");
        assertTrue(((TextView) reminder.findViewById(R.id.tv_appoint_title)).getText().toString().startsWith("预约通话 "));
        // a call of his phone and a level change there are follow-ups the detail does not lay out: the reminder stays the latest
        waitFor(() -> ((TextView) again.findViewById(R.id.tv_customer_name)).getText().length() > 0);
        // The row count before the call, so the wait below sees the call's follow-up row arrive.
        int rows = stored.getAdapter().getItemCount();
        again.findViewById(R.id.rl_call).performClick();
        // Picks the first phone in the call dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_phone_1).performClick();
        // waitFor's boolean is asserted, so a timeout fails the test here.
        assertTrue(waitFor(() -> stored.getAdapter().getItemCount() > rows));
        ((OptionsView) again.findViewById(R.id.ov_level)).getRightTvParent().performClick();
        // The second level button of the level dialog; its follow-up reads as B级客户.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_levle_2).performClick();
        assertTrue(waitFor(() -> BrokerSession.texts(stored, R.id.tv_content).contains("B级客户")));
        ActivityCustomerDetail reopened = Robolectric.buildActivity(ActivityCustomerDetail.class, detail.getIntent()).setup().get();
        RecyclerView list = reopened.findViewById(R.id.xRecyclerView);
        waitFor(() -> BrokerSession.texts(list, R.id.tv_custom_demand_des).contains("回电谈首付"));
        // Only one follow-up line shows, the reminder, under the title 预约回访, although the call and
        // the level change came after it.
        assertEquals("预约回访 回电谈首付|", BrokerSession.texts(list, R.id.tv_custom_demand_des));
        // the call reads on the reopened timeline as on the fresh one
        RecyclerView later = Robolectric.buildActivity(CustomerFollowDetailActivity.class, follows.getIntent()).setup().get().findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> BrokerSession.texts(later, R.id.tv_content).contains("合作电话")));
    }

    @Test
    public void aBookedVisitPicksItsBuildingInTheSearchAndShowsOnTheTimeline() throws Exception {
        AppLogin.logIn("13800000001");
        CustomerFollowDetailActivity follows = followUps(added(myCustomers(), "褚先生", "13711119999", null));
        RecyclerView timeline = follows.findViewById(R.id.mRecyclerView);
        // Lays the timeline out so its header buttons are found.
        BrokerSession.texts(timeline, R.id.tv_appoint_book);
        assertEquals("预约带看", ((TextView) timeline.findViewById(R.id.tv_appoint_book)).getText().toString());
        timeline.findViewById(R.id.tv_appoint_book).performClick();
        CustomerFollowAppointActivity book = Robolectric.buildActivity(CustomerFollowAppointActivity.class, shadowOf(follows).getNextStartedActivity()).setup().get();
        assertEquals("带看楼盘", ((OptionsView) book.findViewById(R.id.ov_building)).getLeftTopTv().getText().toString());

        // 楼盘: the search's suggestion for 悦, then its found building
        ((OptionsView) book.findViewById(R.id.ov_building)).getRightTvParent().performClick();
        // The building search is started for a result, and its intent is kept so the result can be
        // handed back to it.
        Intent opened = shadowOf(book).getNextStartedActivityForResult().intent;
        ActSearchAllBuild search = Robolectric.buildActivity(ActSearchAllBuild.class, opened).setup().get();
        RecyclerView rows = search.findViewById(R.id.xRecyclerView);
        ((EditText) search.findViewById(R.id.edt_search)).setText("悦");
        // Typing 悦 fills suggestions first; tapping one replaces them with the found buildings.
        waitFor(() -> BrokerSession.texts(rows, R.id.tv_search_city).contains("江南悦府"));
        BrokerSession.row(rows, R.id.tv_search_city, "江南悦府").performClick();
        waitFor(() -> BrokerSession.texts(rows, R.id.building_name_item).contains("江南悦府"));
        // Clears old toasts, so the null check below sees only toasts raised after picking the
        // building.
        ShadowToast.reset();
        BrokerSession.row(rows, R.id.building_name_item, "江南悦府").performClick();
        // Hands the search's result and code back to the booking screen, since the two activities
        // were built separately.
        shadowOf(book).receiveResult(opened, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // Lets the booking screen finish handling the result before its toast and tags are
        // checked.
        Screens.settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // The picked building shows as a tag in the visible tag area.
        assertTrue(book.findViewById(R.id.ll_tag).isShown() && Screens.shows(book.findViewById(R.id.mFlowTagLayout), "江南悦府"));

        ((OptionsView) book.findViewById(R.id.ov_time)).getRightTvParent().performClick();
        // Confirms the first time the picker offers.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_confirm).performClick();
        book.findViewById(R.id.btn_submit).performClick();
        waitFor(book::isFinishing);
        assertTrue("" + ShadowToast.getTextOfLatestToast(), book.isFinishing());

        // A new timeline from the same intent, to read what the server stored for the visit.
        CustomerFollowDetailActivity again = Robolectric.buildActivity(CustomerFollowDetailActivity.class, follows.getIntent()).setup().get();
        RecyclerView stored = again.findViewById(R.id.mRecyclerView);
        waitFor(() -> BrokerSession.texts(stored, R.id.tv_appoint_content).contains("江南悦府"));
        View visit = BrokerSession.row(stored, R.id.tv_appoint_content, "江南悦府");
        assertTrue(((TextView) visit.findViewById(R.id.tv_appoint_title)).getText().toString().startsWith("预约带看 "));
    }

    /** the first view of this id that shows on the laid-out list */
    private static View shown(RecyclerView list, int id) {
        // Lays the list out first; the first child whose view with this id is shown and has height
        // counts, and null tells callers to keep polling.
        BrokerSession.texts(list, id);
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null && view.isShown() && view.getHeight() > 0) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void aLevelChangeJoinsTheTimelineWhereItsDayDeletesIt() throws Exception {
        AppLogin.logIn("13800000001");
        CustomerFollowDetailActivity follows = followUps(added(myCustomers(), "卫先生", "13711118888", "C级"));
        OptionsView level = follows.findViewById(R.id.ov_level);
        // Waits for the stored C级 to load before the level dialog is opened, so the change is from
        // C to B.
        waitFor(() -> "C级".contentEquals(level.getRightTv().getText()));
        level.getRightTvParent().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_levle_2).performClick();
        RecyclerView timeline = follows.findViewById(R.id.mRecyclerView);
        assertTrue(waitFor(() -> BrokerSession.texts(timeline, R.id.tv_content).contains("B级客户")));
        // The level option updates right after the pick, reading B级.
        assertEquals("B级", level.getRightText());
        // A fresh list shows the new level's letter, B.
        assertEquals("B", ((TextView) rowOf(myCustomers(), "卫先生").findViewById(R.id.tv_level)).getText().toString());

        // opened again, the timeline reads the stored change; its day's 更多 offers 删除, which offers each row's 删除
        CustomerFollowDetailActivity again = Robolectric.buildActivity(CustomerFollowDetailActivity.class, follows.getIntent()).setup().get();
        RecyclerView stored = again.findViewById(R.id.mRecyclerView);
        // The reloaded timeline shows the change's full text.
        assertTrue(waitFor(() -> BrokerSession.texts(stored, R.id.tv_content).contains("客户等级变更为：B级客户")));
        // Each tap reveals the next control asynchronously: 更多 shows 删除, which shows each row's
        // delete button, so each step waits before the next tap.
        shown(stored, R.id.rl_follow_more).performClick();
        assertTrue(waitFor(() -> shown(stored, R.id.rl_follow_delete) != null));
        shown(stored, R.id.rl_follow_delete).performClick();
        assertTrue(waitFor(() -> shown(stored, R.id.rl_delete) != null));
        shown(stored, R.id.rl_delete).performClick();
        // The change's row disappears from the timeline once its delete goes through.
        assertTrue(waitFor(() -> !BrokerSession.texts(stored, R.id.tv_content).contains("B级客户")));
    }

    /** his order's row at that building among the orders of his detail, once it shows */
    private static View orderAt(ActivityCustomerDetail detail, String building) {
        RecyclerView demands = detail.findViewById(R.id.xRecyclerView);
        // A one-slot array carries the found row out of the polled lambda, whose assignment runs
        // only once the demands have loaded.
        View[] row = {null};
        waitFor(() -> !BrokerSession.texts(demands, R.id.tv_room).isEmpty() && (row[0] = Screens.find(demands, R.id.item_rootview, building)) != null);
        return row[0];
    }

    /** his detail opened again once he is reported to that building (as the recommend pages send it) and the order moved
     *  on to that code (as the building's side moves it) */
    private static ActivityCustomerDetail ordered(ActivityCustomerDetail detail, int buildingId, String building, int code) {
        RecommendBuildingsToCustomerBean report = new RecommendBuildingsToCustomerBean();
        // The customer id comes from the detail's intent extra, 0 when the extra is missing.
        report.setCustomerId(detail.getIntent().getIntExtra("customerId", 0));
        report.setBuildingIds(Collections.singletonList(buildingId));
        boolean[] sent = {false};
        // Reports the customer to that one building; both outcomes set the flag, so the wait ends
        // even when the report fails.
        TestApi.getInstance().postRecommendBuildings2Customer(AbJsonParseUtils.getJsonString(Collections.singletonList(report)))
                .subscribe(done -> sent[0] = true, failed -> sent[0] = true);
        waitFor(() -> sent[0]);
        return moved(detail.getIntent(), building, code);
    }

    /** his detail (opened by this intent) opened again once his order at that building is moved on to that code */
    private static ActivityCustomerDetail moved(Intent detail, String building, int code) {
        // A new detail is opened to find the order row the report made.
        View row = orderAt(Robolectric.buildActivity(ActivityCustomerDetail.class, detail).setup().get(), building);
        // The row must sit in a ListView backed by BuyHouseAdapter; the order number is read from
        // that adapter's first entry.
        String orderNo = ((BuyHouseAdapter) ((ListView) row.getParent()).getAdapter()).getList().get(0).getOrderNo();
        // The order number is parsed as a long before the order is moved to the code.
        StubServer.startOnce().moveOrder(Long.parseLong(orderNo), code);
        // Opened again, so the detail shows the order in its moved state.
        return Robolectric.buildActivity(ActivityCustomerDetail.class, detail).setup().get();
    }

    @Test
    public void aReportedOrdersQrCodeShowsHisPhoneTheBuildingAndItsStatus() throws Exception {
        AppLogin.logIn("13800000001");
        // his report to 江南悦府 confirmed (已报备, 11): its row's QR icon opens the visit QR code
        ActivityCustomerDetail detail = ordered(added(myCustomers(), "沈女士", "13722223333", null), 503, "江南悦府", 11);
        orderAt(detail, "江南悦府").findViewById(R.id.iv_buy_house_qrcode).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop != null && pop.isShowing());
        View qr = pop.getContentView();
        // The popup's content is laid out so that heights can be checked.
        Screens.layOut(qr);
        // The four QR texts are joined with '|', so one assertion covers name, phone, building and
        // status.
        assertEquals("沈女士|+86 13722223333|江南悦府|已报备", ((TextView) qr.findViewById(R.id.tv_qrcodename)).getText() + "|"
                + ((TextView) qr.findViewById(R.id.tv_qrcodephone)).getText() + "|" + ((TextView) qr.findViewById(R.id.tv_qrcodebuildname)).getText()
                + "|" + ((TextView) qr.findViewById(R.id.tv_qrcodevisittype)).getText());
        // Positive heights show that the code image and the phone are laid out with space, not
        // just set.
        assertTrue(qr.findViewById(R.id.iv_qrcode).getHeight() > 0 && qr.findViewById(R.id.tv_qrcodephone).getHeight() > 0);
    }

    /** the order row's QR icon tapped: the complete-phone dialog, its boxes given these digits (one a box) and confirmed */
    public static void completed(View qrIcon, String... digits) {
        qrIcon.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog itself is the assertion message, so a wrong dialog or none at all is shown.
        assertTrue(String.valueOf(dialog), dialog instanceof CompileMobilePhoneDialog && dialog.isShowing());
        int[] boxes = {R.id.et_numone, R.id.et_numtwo, R.id.et_numthree, R.id.et_numfour};
        // One entry of digits per box in order; fewer than four entries throw before the confirm.
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) dialog.findViewById(boxes[i])).setText(digits[i]);
        }
        dialog.findViewById(R.id.tv_sure).performClick();
    }

    /** his report from 报备客户 to 江南悦府, whose reports hide the number: the customer (chosen among those stored, or his name
     *  entered; the fields open once the building is picked) and 1375555 in 隐号报备's boxes; his row in my customers opens his
     *  detail, his buying demand lists the order, the report confirmed (11) */
    public static ActivityCustomerDetail reportedHidden(String name, boolean stored) {
        // ReportCustomerTest opens the report page, and the building is picked before the customer
        // fields are used.
        HideRecommendActivity report = ReportCustomerTest.reportPage();
        ReportCustomerTest.picked(report, "江南悦府");
        RecyclerView customer = report.findViewById(R.id.customer_view).findViewById(R.id.recycler_view);
        // Lays out the customer fields, which open once the building is picked.
        BrokerSession.texts(customer, R.id.tv_phone1);
        // A stored customer is chosen from the list and the fields are laid out again; otherwise
        // only the name is typed.
        if (stored) {
            ReportCustomerTest.chosen(report, name);
            BrokerSession.texts(customer, R.id.tv_phone1);
        } else {
            ((EditText) customer.findViewById(R.id.et_name)).setText(name);
        }
        // The picked building's report mode is 隐号报备, so the phone goes through the hidden-number
        // page.
        assertEquals("隐号报备", ((OptionsView) customer.findViewById(R.id.op_report)).getRightText());
        customer.findViewById(R.id.tv_phone1).performClick();
        ShadowActivity.IntentForResult number = shadowOf(report).getNextStartedActivityForResult();
        HidePhoneActivity boxes = Robolectric.buildActivity(HidePhoneActivity.class, number.intent).setup().get();
        ((EditText) boxes.findViewById(R.id.et_phone)).setText("1375555");
        boxes.findViewById(R.id.tv_submit).performClick();
        // The hidden-number page's result is handed back to the report, as the platform would
        // deliver it.
        shadowOf(report).receiveResult(number.intent, shadowOf(boxes).getResultCode(), shadowOf(boxes).getResultIntent());
        ReportCustomerTest.sent(report);

        ActMyCustomerList mine = myCustomers();
        rowOf(mine, name).performClick();
        Intent open = shadowOf(mine).getNextStartedActivity();
        // A buying demand for this customer is added, so his detail lists the order under it.
        SecondHouses.addPurchase("{\"customerId\":" + open.getIntExtra("customerId", 0) + ",\"cityId\":112,\"roomList\":[2],\"demandType\":2}");
        // Moves his order at 江南悦府 to code 11 and returns the reopened detail.
        return moved(open, "江南悦府", 11);
    }

    @Test
    public void aHiddenNumbersQrCodeAsksForTheHiddenDigitsFirst() throws Exception {
        AppLogin.logIn("13800000001");
        ActivityCustomerDetail detail = reportedHidden("苏女士", false);
        View qrIcon = orderAt(detail, "江南悦府").findViewById(R.id.iv_buy_house_qrcode);
        // made by the report, she has the level the 新增客户 form starts at, read alike on her row and her detail
        TextView level = detail.findViewById(R.id.tv_level);
        // Lays out the whole detail, so the level view's height can be checked.
        Screens.layOut(detail.getWindow().getDecorView());
        assertTrue(level.isShown() && level.getHeight() > 0);
        // Compares the list row's letter with the detail's full level text in one string, B and
        // B级客户.
        assertEquals("B|B级客户", ((TextView) rowOf(myCustomers(), "苏女士").findViewById(R.id.tv_level)).getText() + "|" + level.getText());

        // the QR icon asks for the four hidden digits: a box left empty asks for them again, and no QR code shows
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        completed(qrIcon, "1", "2", "3", "");
        assertEquals("请补全手机号中隐藏的数字", ShadowToast.getTextOfLatestToast());
        // Still the same popup: an incomplete entry opens no QR code.
        assertSame(before, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        completed(qrIcon, "1", "2", "3", "4");
        // all four given, the visit QR code shows her whole number
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before));
        PopupWindow qr = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The typed 1375555 keeps four digits hidden after 137, so 137 + 1234 + 5555 gives
        // 13712345555.
        assertEquals("+86 13712345555", ((TextView) qr.getContentView().findViewById(R.id.tv_qrcodephone)).getText().toString());

        // her detail opened again keeps the whole number: the QR icon shows the QR code at once
        qr.dismiss();
        orderAt(Robolectric.buildActivity(ActivityCustomerDetail.class, detail.getIntent()).setup().get(), "江南悦府").findViewById(R.id.iv_buy_house_qrcode).performClick();
        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(again.isShowing());
        Screens.layOut(again.getContentView());
        TextView phone = again.getContentView().findViewById(R.id.tv_qrcodephone);
        assertEquals("+86 13712345555", phone.getText().toString());
        assertTrue(phone.getHeight() > 0);
    }

    @Test
    public void aStoredCustomerReportedWithAHiddenNumberIsAskedForTheHiddenDigits() throws Exception {
        AppLogin.logIn("13800000001");
        // 魏先生 stored with his whole number: his order keeps the hidden one the report sends
        BrokerSession.addCustomer("魏先生", "13722225555");
        // Reports the stored customer with a hidden number and taps his order's QR icon.
        orderAt(reportedHidden("魏先生", true), "江南悦府").findViewById(R.id.iv_buy_house_qrcode).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof CompileMobilePhoneDialog && dialog.isShowing());
        // Lays out the dialog's window, so box and button heights can be checked.
        Screens.layOut(dialog.getWindow().getDecorView());
        assertTrue(dialog.findViewById(R.id.et_numone).getHeight() > 0);
        // its two buttons are drawn with their words
        TextView cancel = dialog.findViewById(R.id.tv_cancel);
        TextView sure = dialog.findViewById(R.id.tv_sure);
        assertEquals("取消|确定", cancel.getText() + "|" + sure.getText());
        assertTrue(cancel.isShown() && cancel.getHeight() > 0 && sure.isShown() && sure.getHeight() > 0);
    }

    @Test
    public void aRefusedVisitIsAppliedForAgainFromItsOrderRow() throws Exception {
        AppLogin.logIn("13800000001");
        // his visit application at 浦江华庭 refused (22): the row's 带看 opens the visit application, submitted
        ActivityCustomerDetail detail = ordered(added(myCustomers(), "杨先生", "13722224444", null), 504, "浦江华庭", 22);
        orderAt(detail, "浦江华庭").findViewById(R.id.tv_buy_house_bring).performClick();
        // The 带看 tap starts the visit application, built from the detail's recorded intent.
        ActGotoApplication apply = Robolectric.buildActivity(ActGotoApplication.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        apply.findViewById(R.id.tv_submit).performClick();
        waitFor(apply::isFinishing);
        assertTrue(apply.isFinishing());

        // that order waits on the application
        ActivityCustomerDetail reopened = Robolectric.buildActivity(ActivityCustomerDetail.class, detail.getIntent()).setup().get();
        View row = orderAt(reopened, "浦江华庭");
        Screens.layOut(reopened.getWindow().getDecorView());
        // After the new application the order reads 带看申请中 instead of refused.
        assertEquals("带看申请中", ((TextView) row.findViewById(R.id.tv_buy_house_type)).getText().toString());
        assertTrue(row.findViewById(R.id.tv_buy_house_type).getHeight() > 0);
    }

    @Test
    public void aVisitorOfTheSharedHousesOpensWhatHeVisited() throws Exception {
        AppLogin.logIn("13800000001");
        ActMyCustomerList mine = myCustomers();
        // the visitor tab is the last (a kber has his customers' tab before it)
        TabLayout tabs = mine.findViewById(R.id.tab_layout);
        // Selects the last tab, which the test takes to be the visitor list.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        RecyclerView[] visitors = new RecyclerView[1];
        // Polls the fragments on each try, because the visitor page and its view appear only after
        // the tab switch; if several match, the last one found is used.
        waitFor(() -> {
            for (Fragment page : mine.getSupportFragmentManager().getFragments()) {
                if (page instanceof VisitCustomerListFragment && page.getView() != null) {
                    visitors[0] = page.getView().findViewById(R.id.xRecyclerView);
                }
            }
            return visitors[0] != null && BrokerSession.texts(visitors[0], R.id.tv_name).contains("孙女士");
        });
        View row = BrokerSession.row(visitors[0], R.id.tv_name, "孙女士");
        // The visitor's tag names the shared house he browsed.
        assertEquals("访问：浏览云栖玫瑰园", ((TextView) row.findViewById(R.id.tv_tag)).getText().toString());
        row.performClick();

        VisitorVisitRecordActivity record = Robolectric.buildActivity(VisitorVisitRecordActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        RecyclerView houses = record.findViewById(R.id.xRecyclerView);
        waitFor(() -> Screens.shows(houses, "云栖玫瑰园"));
        assertTrue(Screens.shows(houses, "云栖玫瑰园"));
        // The summary counts one visit and one house seen.
        assertEquals("访问1次，看过1套房源", ((TextView) record.findViewById(R.id.tv_visit_number)).getText().toString());
    }

    @Test
    public void aCustomerAddedAfterTheNewestIsDeletedHasOnlyHisOwnDemand() throws Exception {
        AppLogin.logIn("13800000001");
        ActMyCustomerList mine = myCustomers();
        // The first customer is added and deleted before the second is added.
        delete(added(mine, "吴先生", "13711113333", null));
        ActivityCustomerDetail detail = added(mine, "郑先生", "13711114444", null);
        RecyclerView demands = detail.findViewById(R.id.xRecyclerView);
        waitFor(() -> BrokerSession.texts(demands, R.id.tv_room).contains("一室"));
        // Exactly one demand row, 一室, so nothing from the deleted customer carries over.
        assertEquals("一室|", BrokerSession.texts(demands, R.id.tv_room));
    }

    @Test
    public void aRentWishOffersTheHousesThatFitItForCooperation() throws Exception {
        // 李华出租龙湖滟澜山（滨江区）的两室：41 平 2800 元的合适，7900 元的超出预算
        AppLogin.logIn("13800000002");
        SecondHouses.addRent(803, "龙湖滟澜山", 2800, 41);
        SecondHouses.addRent(803, "龙湖滟澜山", 7900, 41);
        AppLogin.logOut();
        AppLogin.logIn("13800000001");
        // The rent wish for customer 2001 allows 2000 to 7000 and two or three rooms.
        SecondHouses.addWant("{\"customerId\":2001,\"cityId\":112,\"districtIdList\":[11203],\"minPrice\":2000,\"maxPrice\":7000,"
                + "\"roomList\":[2,3],\"demandType\":3}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityCustomerDetail.startCustomerDetailAct(host, 2001);
        ActivityCustomerDetail detail = Robolectric.buildActivity(ActivityCustomerDetail.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ActivityMatch match = wishsMatch(detail);
        RecyclerView houses = match.findViewById(R.id.xRecyclerView);
        // Exactly one house in the match list.
        assertEquals("龙湖滟澜山|", BrokerSession.texts(houses, R.id.tv_building_name));

        // 全网匹配: of the network houses, 赵丽's three rooms for rent in 滨江区 at 6500 fit; a finger on its 详情 opens that house
        View network = match.findViewById(R.id.ll_network);
        // Waits for the network match entry to show before tapping it.
        assertTrue(waitFor(network::isShown));
        network.performClick();
        ActivityMatch all = SecondHouses.next(match);
        RecyclerView rows = all.findViewById(R.id.xRecyclerView);
        waitFor(() -> !BrokerSession.texts(rows, R.id.tv_broker_name).isEmpty());
        assertEquals("赵丽|", BrokerSession.texts(rows, R.id.tv_broker_name));
        View block = BrokerSession.row(rows, R.id.tv_broker_name, "赵丽").findViewById(R.id.rl_building_info);
        Screens.layOut(all.getWindow().getDecorView());
        assertTrue("the house's block, its tap target, shows", block.isShown() && block.getHeight() > 0);
        // The arrow is looked up within the same row as the building block.
        View arrow = Screens.rowOf(rows, block).findViewById(R.id.ll_arrow);
        assertTrue("详情 shows", arrow.isShown() && arrow.getWidth() > 0);
        // The arrow's centre in window coordinates.
        int[] at = new int[2];
        arrow.getLocationInWindow(at);
        float x = at[0] + arrow.getWidth() / 2f;
        float y = at[1] + arrow.getHeight() / 2f;
        View window = all.getWindow().getDecorView();
        // Down and up are sent to the decor view 50 ms apart, so the touch reaches whatever view
        // is hit at that point, as a finger would.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue("详情 opens the house", waitFor(() -> shadowOf(all).peekNextStartedActivity() != null));
        // The house page is the next activity, and its name loads asynchronously.
        TextView house = ((Activity) SecondHouses.next(all)).findViewById(R.id.house_name);
        waitFor(() -> house.getText().length() > 0);
        assertEquals("龙湖滟澜山", house.getText().toString());
    }

    @Test
    public void aTravelConsultationShowsAmongTheCooperationsAndOpensItsProgress() throws Exception {
        AppLogin.logIn("13800000001");
        EstateConsultBean consult = new EstateConsultBean();
        consult.setCustomerId(2001);
        consult.setCustomerName("陈先生");
        consult.setCustomerSex(1);
        consult.setBrokerCustomerPhones(Collections.singletonList(new PhonesBean("86 13912341234", 1)));
        consult.setCityId(301);
        consult.setRemark("想看曼谷的公寓，五月出发");
        // Both callbacks set the flag, so the wait ends even when the post fails.
        boolean[] posted = new boolean[1];
        TestApi.getInstance().postEstateConsult(consult).subscribe(done -> posted[0] = true, failed -> posted[0] = true);
        waitFor(() -> posted[0]);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the detail of customer 2001, the customer the consultation was posted for.
        ActivityCustomerDetail.startCustomerDetailAct(host, 2001);
        ActivityCustomerDetail detail = Robolectric.buildActivity(ActivityCustomerDetail.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView cooperations = detail.findViewById(R.id.xCooperationRecyclerView);
        // Waits until the cooperation list has rows and one of them mentions 曼谷.
        waitFor(() -> !BrokerSession.texts(cooperations, R.id.tv_buy_house_name).isEmpty()
                && Screens.find(cooperations, R.id.tv_buy_house_name, "曼谷") != null);
        View row = Screens.find(cooperations, R.id.tv_buy_house_name, "曼谷");
        // Climbs from the found text view up to the child of the RecyclerView, so the tap lands on
        // the whole row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // A fresh consultation reads 待接待.
        assertEquals("待接待", ((TextView) row.findViewById(R.id.tv_buy_house_type)).getText().toString());

        // the row opens the consultation's progress: the customer and its state with the remark
        row.performClick();
        EstateOrderDetail progress = Robolectric.buildActivity(EstateOrderDetail.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView steps = progress.findViewById(R.id.xRecyclerView);
        waitFor(() -> BrokerSession.texts(steps, R.id.tv_topic_name).contains("待接待"));
        assertTrue(BrokerSession.texts(steps, R.id.tv_description), BrokerSession.texts(steps, R.id.tv_description).contains("想看曼谷的公寓，五月出发"));
        assertTrue(BrokerSession.texts(steps, R.id.tv_name), BrokerSession.texts(steps, R.id.tv_name).contains("陈先生"));
        // The message is the latest toast, and it must not report missing data.
        assertTrue(ShadowToast.getTextOfLatestToast(), !"数据不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aMatchedHousesCommissionIsTheCustomerSidesShare() throws Exception {
        // 李华 rents out 龙湖滟澜山 at 4300 for one month's rent, split 4:6: the customer side gets 2580
        AppLogin.logIn("13800000002");
        SecondHouses.addRent(803, "龙湖滟澜山", 4300, 52);
        AppLogin.logOut();
        AppLogin.logIn("13800000001");
        ActMyCustomerList mine = myCustomers();
        // The row tap records the detail's intent, which is needed for the customer id.
        addedRow(mine, "韩先生", "13711115555", null).performClick();
        Intent open = shadowOf(mine).getNextStartedActivity();
        // The wish allows 4000 to 4500 and two rooms, so the 4300 house fits it.
        SecondHouses.addWant("{\"customerId\":" + open.getIntExtra("customerId", 0) + ",\"cityId\":112,\"districtIdList\":[11203],"
                + "\"minPrice\":4000,\"maxPrice\":4500,\"roomList\":[2],\"demandType\":3}");
        // The match screen is reached from a freshly built detail, so the new wish is loaded.
        RecyclerView houses = wishsMatch(Robolectric.buildActivity(ActivityCustomerDetail.class, open).setup().get())
                .findViewById(R.id.xRecyclerView);
        assertEquals("2580元", ((TextView) BrokerSession.row(houses, R.id.tv_building_name, "龙湖滟澜山")
                .findViewById(R.id.tv_commission)).getText().toString());
    }

    /** his wish's 选择房源合作 (the one his detail offers) tapped: the match, once the houses that fit it have come */
    private static ActivityMatch wishsMatch(ActivityCustomerDetail detail) {
        RecyclerView demands = detail.findViewById(R.id.xRecyclerView);
        // Waits for the wish's 选择房源合作 entry, which appears once the detail has loaded.
        waitFor(() -> BrokerSession.texts(demands, R.id.tv_matchedhouse).contains("选择房源合作"));
        // Taps the 选择房源合作 view itself inside its row.
        BrokerSession.row(demands, R.id.tv_matchedhouse, "选择房源合作").findViewById(R.id.tv_matchedhouse).performClick();
        ActivityMatch match = SecondHouses.next(detail);
        RecyclerView houses = match.findViewById(R.id.xRecyclerView);
        // Returns only after at least one matched building name has come.
        waitFor(() -> !BrokerSession.texts(houses, R.id.tv_building_name).isEmpty());
        return match;
    }
}
