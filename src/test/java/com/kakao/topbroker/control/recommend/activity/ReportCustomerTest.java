/*
 * Drives the report-customer flow with Robolectric. A bare host activity launches the report page.
 * Each picker is opened by a click, rebuilt from its recorded intent-for-result, and its result is
 * handed back through receiveResult. The helpers run in a fixed order: reportPage, then chosen,
 * then picked, then sent. Each step reads state the one before left on the report page, and
 * submitted joins the last two. The tests then check the customer list's letter grouping, the
 * pending status on the result page and which buildings offer to be kept.
 */
package com.kakao.topbroker.control.recommend.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.component.optionview.OptionsView;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.customer.BrokerSession;
import com.kakao.topbroker.control.main.activity.BuildingDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * 报备客户（首页标签 39）：“选择客户”列出按拼音首字母分组的客户，选一位；选一个楼盘和它的渠道对接人；
 * 提交后结果页上这个楼盘待确认，倒数确认时限；经纪人已收藏的楼盘结果页上不再提示加入收藏，其余的提示
 */
public class ReportCustomerTest extends LoggedInBrokerTest {

    /** the group letters the list shows */
    private static String letters(RecyclerView list) {
        BrokerSession.texts(list, R.id.tv_classify);
        StringBuilder out = new StringBuilder();
        // Only rows currently attached as children are scanned. A row whose letter view is absent
        // or hidden adds nothing, so rows 陈, 刘, 秦, 邱, 张 with letters shown only on group heads
        // give "CLQZ".
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView letter = list.getChildAt(i).findViewById(R.id.tv_classify);
            if (letter != null && letter.getVisibility() == View.VISIBLE) {
                out.append(letter.getText());
            }
        }
        return out.toString();
    }

    /** 报备客户 as its home label opens it */
    public static HideRecommendActivity reportPage() {
        // HideRecommendActivity.launch needs a running activity to start from; an empty Activity
        // serves as that host.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HideRecommendActivity.launch(host);
        // The page is built from the intent the host recorded, so any extras launch put on it
        // reach the page.
        return Robolectric.buildActivity(HideRecommendActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** 选择客户 opened from the page, the customer's row tapped once the list shows him: the list */
    public static RecyclerView chosen(HideRecommendActivity report, String customer) {
        report.findViewById(R.id.rl_select).performClick();
        // The recorded request is kept so the picker's result can be routed back with the same
        // intent.
        ShadowActivity.IntentForResult pick = shadowOf(report).getNextStartedActivityForResult();
        ChooseCustomerActivity choose = Robolectric.buildActivity(ChooseCustomerActivity.class, pick.intent).setup().get();
        RecyclerView customers = choose.findViewById(R.id.xRecyclerView);
        waitFor(() -> BrokerSession.texts(customers, R.id.tv_customer_name).contains(customer));
        BrokerSession.row(customers, R.id.tv_customer_name, customer).performClick();
        // Tapping a customer row must close the picker; this is checked before its result is
        // delivered.
        assertTrue(choose.isFinishing());
        // The picker's result code and intent are delivered to the report page as its
        // onActivityResult would receive them.
        shadowOf(report).receiveResult(pick.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        return customers;
    }

    /** these buildings picked and the page submitted: the result page */
    private static RecommendSuccessActivity submitted(HideRecommendActivity report, String... names) {
        picked(report, names);
        return sent(report);
    }

    /** these buildings picked in 选择楼盘, each with its one agent company and one of its two receptions */
    public static void picked(HideRecommendActivity report, String... names) {
        ((OptionsView) report.findViewById(R.id.optv_add_buildings)).getRightTvParent().performClick();
        ShadowActivity.IntentForResult pickBuildings = shadowOf(report).getNextStartedActivityForResult();
        SelectRecommendBuildingsActivity select = Robolectric.buildActivity(SelectRecommendBuildingsActivity.class, pickBuildings.intent).setup().get();
        RecyclerView buildings = select.findViewById(R.id.xRecyclerView);
        // Waits only until the last requested name is listed, then taps every name in the order
        // given.
        waitFor(() -> BrokerSession.texts(buildings, R.id.tv_building_name).contains(names[names.length - 1]));
        for (String name : names) {
            BrokerSession.row(buildings, R.id.tv_building_name, name).performClick();
        }
        select.findViewById(R.id.btn_confirm).performClick();
        shadowOf(report).receiveResult(pickBuildings.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        // The chosen buildings are listed inside the page's building view, not in the picker.
        RecyclerView chosen = report.findViewById(R.id.building_view).findViewById(R.id.recycler_view);
        for (String name : names) {
            // The contact option is tapped only once the row exists and its company option has
            // text, which shows the building's details have loaded.
            waitFor(() -> BrokerSession.texts(chosen, R.id.tv_building_name).contains(name)
                    && ((OptionsView) BrokerSession.row(chosen, R.id.tv_building_name, name).findViewById(R.id.op_company)).getRightText().length() > 0);
            BrokerSession.row(chosen, R.id.tv_building_name, name).findViewById(R.id.op_contact).performClick();
            // The latest popup is the one the contact option opened; its confirm accepts the
            // reception it has selected.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_confirm).performClick();
        }
    }

    /** the page submitted: the result page, its countdowns started */
    public static RecommendSuccessActivity sent(HideRecommendActivity report) {
        report.findViewById(R.id.tv_submit).performClick();
        // the pickers' intents are still among the started ones: wait for the result page's own
        waitFor(() -> Screens.opens(shadowOf(report).peekNextStartedActivity(), RecommendSuccessActivity.class));
        assertTrue("the result page", Screens.opens(shadowOf(report).peekNextStartedActivity(), RecommendSuccessActivity.class));
        RecommendSuccessActivity result = Robolectric.buildActivity(RecommendSuccessActivity.class,
                shadowOf(report).getNextStartedActivity()).setup().get();
        // Two seconds of main-looper time let the result page's countdowns start, so a status such
        // as "待确认 1:59" has a time in it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return result;
    }

    @Test
    public void aChosenCustomerIsReportedToAChosenBuilding() throws Exception {
        AppLogin.logIn("13800000001");
        // With 陈先生, who is chosen below, and the account's other customers, these three make the
        // groups C, L, Q, Z.
        BrokerSession.addCustomer("秦先生", "13711115555");
        BrokerSession.addCustomer("张先生", "13711116666");
        BrokerSession.addCustomer("邱先生", "13711117777");
        HideRecommendActivity report = reportPage();
        RecyclerView customers = chosen(report, "陈先生");
        // the list comes in letter order: each letter heads its customers
        assertEquals("CLQZ", letters(customers));
        // The regex requires the names in pinyin order, each later one after the one before; the
        // text itself is the failure message.
        assertTrue(BrokerSession.texts(customers, R.id.tv_customer_name), BrokerSession.texts(customers, R.id.tv_customer_name).matches("陈.*刘.*秦.*邱.*张.*"));

        RecommendSuccessActivity result = submitted(report, "钱江湾府");
        RecyclerView rows = result.findViewById(R.id.rv_recommended_buildings);
        assertEquals("钱江湾府|", BrokerSession.texts(rows, R.id.tv_building_name));
        // a report waits for its confirmation (code 10, 待确认 as the history tabs name it), counting down to its deadline
        assertTrue(BrokerSession.texts(rows, R.id.tv_status), BrokerSession.texts(rows, R.id.tv_status).matches("待确认 \\d+:\\d\\d\\|"));
        // The page shows the contact number with its middle digits masked and a +86 prefix.
        assertEquals("+86 139****1234", ((TextView) result.findViewById(R.id.tv_tel)).getText().toString());
    }

    @Test
    public void theResultOffersToKeepOnlyTheBuildingsNotKept() throws Exception {
        AppLogin.logIn("13800000001");
        // he keeps 江南悦府 (its detail's 加入微店), not 西溪云庐
        BuildingDetailActivity building = RecommendFromBuildingTest.building(Robolectric.buildActivity(Activity.class).setup().get(), 503);
        // Tapping collection on building 503 keeps it; the test waits until the label reads the
        // added string, so the server has stored it before reporting starts.
        building.findViewById(R.id.ll_collection).performClick();
        TextView kept = building.findViewById(R.id.tv_collection);
        assertTrue(waitFor(() -> building.getString(R.string.micro_store_added).contentEquals(kept.getText())));
        BrokerSession.addCustomer("赵先生", "13711118888");
        HideRecommendActivity report = reportPage();
        chosen(report, "赵先生");

        RecommendSuccessActivity result = submitted(report, "江南悦府", "西溪云庐");
        // Layout gives the rows real sizes, which the check of a height above zero below depends
        // on.
        Screens.layOut(result.getWindow().getDecorView());
        RecyclerView rows = result.findViewById(R.id.rv_recommended_buildings);
        // A building already kept hides its add-collection block entirely (GONE), not just
        // invisibly.
        assertEquals(View.GONE, BrokerSession.row(rows, R.id.tv_building_name, "江南悦府").findViewById(R.id.ll_add_collection).getVisibility());
        View keep = BrokerSession.row(rows, R.id.tv_building_name, "西溪云庐").findViewById(R.id.ll_add_collection);
        assertTrue(keep.isShown() && keep.getHeight() > 0 && Screens.shows(keep, "加入收藏"));
    }
}
