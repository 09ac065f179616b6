/*
 * Drives recommending a customer from a building's detail screen with Robolectric against the stub
 * server. The building helper starts the detail through its own start method and builds a live
 * activity from the intent Robolectric recorded. recommend goes on from there to the customer
 * picker and the result screen, building each screen from the intent the one before it recorded.
 * The first test calls recommend twice for the same customer, so the refusal it checks depends on
 * the first report. The second test stores a building with a single case site before it opens the
 * detail.
 */
package com.kakao.topbroker.control.recommend.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.customer.BrokerSession;
import com.kakao.topbroker.control.customer.activity.ActRecommendEdHourseList;
import com.kakao.topbroker.control.customer.activity.ActivityCustomerDetail;
import com.kakao.topbroker.control.main.activity.BuildingDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

import java.time.Duration;

/**
 * 从楼盘详情推荐：绑定了门店的经纪人直接进入推荐（没有图片、没有案场的楼盘选客户，有案场的楼盘进报备表单）；
 * 结果页上该楼盘待确认、倒数确认时限，再推荐一次被拒；客户详情的已发房源有这个楼盘，列表里有它的均价和区域；
 * 只有一个案场的楼盘，报备表单带出该案场，填好客户即可提交
 */
public class RecommendFromBuildingTest extends LoggedInBrokerTest {

    /**
     * The started activity is only recorded, so it is built from that intent, and a non-empty name
     * shows that the building has been fetched.
     */
    static BuildingDetailActivity building(Activity host, int id) throws Exception {
        BuildingDetailActivity.start(host, id);
        BuildingDetailActivity detail = Robolectric.buildActivity(BuildingDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView name = detail.findViewById(R.id.tv_building_name);
        waitFor(() -> name.getText().length() > 0);
        return detail;
    }

    /**
     * Each direct child adds the text of that view, or nothing if it lacks one, then a bar, so the
     * tags A and B give "A|B|".
     */
    private static String texts(ViewGroup group, int id) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView text = group.getChildAt(i).findViewById(id);
            out.append(text == null ? "" : text.getText()).append('|');
        }
        return out.toString();
    }

    /** the building's recommend button, the customer picked and confirmed: the result screen's rows, counted down */
    private static RecyclerView recommend(Activity host, int building, String customer) throws Exception {
        BuildingDetailActivity detail = building(host, building);
        detail.findViewById(R.id.btn_recommended).performClick();
        // getNextStartedActivity also removes the intent from the queue, so each screen's intent
        // can be taken only once.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(Recommend2CustomersActivity.class.getName(), next.getComponent().getClassName());

        Recommend2CustomersActivity choose = Robolectric.buildActivity(Recommend2CustomersActivity.class, next).setup().get();
        RecyclerView customers = choose.findViewById(R.id.xRecyclerView);
        waitFor(() -> BrokerSession.texts(customers, R.id.tv_customer_name).contains(customer));
        BrokerSession.row(customers, R.id.tv_customer_name, customer).performClick();
        choose.findViewById(R.id.btn_confirm).performClick();
        // peek leaves the intent queued for the getNextStartedActivity call below.
        waitFor(() -> shadowOf(choose).peekNextStartedActivity() != null);
        RecommendSuccessActivity result = Robolectric.buildActivity(RecommendSuccessActivity.class,
                shadowOf(choose).getNextStartedActivity()).setup().get();
        // Idling two seconds lets the result screen's delayed main-thread work, such as countdown
        // ticks, run before its rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView rows = result.findViewById(R.id.rv_recommended_buildings);
        BrokerSession.texts(rows, R.id.tv_status);
        return rows;
    }

    @Test
    public void aBoundBrokerRecommendsACustomerFromABuilding() throws Exception {
        AppLogin.logIn("13800000001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rows = recommend(host, 503, "刘女士");
        // a pending report (code 10, 待确认 as the history tabs name it) counts down to its confirmation deadline
        String status = BrokerSession.texts(rows, R.id.tv_status);
        // A single row showing the status and a minutes:seconds countdown, for example "待确认
        // 29:59|".
        assertTrue(status, status.matches("待确认 \\d+:\\d\\d\\|"));
        assertTrue(BrokerSession.texts(rows, R.id.tv_building_name), BrokerSession.texts(rows, R.id.tv_building_name).startsWith("刘女士 "));
        // the same customer is not reported to the same building twice
        RecyclerView again = recommend(host, 503, "刘女士");
        assertEquals("推荐失败|", BrokerSession.texts(again, R.id.tv_status));
        assertEquals("该客户已报备过此楼盘|", BrokerSession.texts(again, R.id.tv_message));

        // Customer 2002's sent buildings must include 江南悦府, which the opened intent below confirms
        // is building 503.
        ActivityCustomerDetail.startCustomerDetailAct(host, 2002);
        ActivityCustomerDetail customer = Robolectric.buildActivity(ActivityCustomerDetail.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ViewGroup sent = customer.findViewById(R.id.xCooperationRecyclerView);
        // The tag layout is looked up again on each poll, because the list may not have built it
        // yet; the null check keeps the wait from throwing.
        waitFor(() -> {
            ViewGroup tags = sent.findViewById(R.id.mFlowTagLayout);
            return tags != null && texts(tags, R.id.tv_tag).contains("江南悦府");
        });
        assertTrue(texts(sent.findViewById(R.id.mFlowTagLayout), R.id.tv_tag).contains("江南悦府"));
        sent.findViewById(R.id.optv_hoursesource).performClick();
        ActRecommendEdHourseList houses = Robolectric.buildActivity(ActRecommendEdHourseList.class,
                shadowOf(customer).getNextStartedActivity()).setup().get();
        RecyclerView list = houses.findViewById(R.id.xRecyclerView);
        waitFor(() -> BrokerSession.texts(list, R.id.building_name_item).contains("江南悦府"));
        String row = BrokerSession.texts(list, R.id.building_name_item);
        // The row order is not fixed, so the index of 江南悦府 selects the price and district to
        // compare: "X|江南悦府|" gives 1.
        int at = row.split("\\|")[0].equals("江南悦府") ? 0 : 1;
        assertEquals("51000.0", BrokerSession.texts(list, R.id.all_building_price_item).split("\\|")[at]);
        assertEquals("滨江区", BrokerSession.texts(list, R.id.all_building_content_item).split("\\|")[at]);
        // a sent building opens its detail
        BrokerSession.row(list, R.id.building_name_item, "江南悦府").performClick();
        Intent opened = shadowOf(houses).getNextStartedActivity();
        assertEquals(BuildingDetailActivity.class.getName(), opened.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing extra fails this check.
        assertEquals(503, opened.getIntExtra(BuildingDetailActivity.BuildingDetailId, 0));

        // a building with case sites asks for the report form with its cases
        BuildingDetailActivity withCases = building(host, 501);
        withCases.findViewById(R.id.btn_recommended).performClick();
        // Only the class of the started screen is checked here; the form itself is not built.
        assertEquals(RecommendBuildings2CustomerActivity.class.getName(), shadowOf(withCases).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBuildingWithOneCaseSiteIsReportedToThatSite() throws Exception {
        AppLogin.logIn("13800000001");
        StubServer server = StubServer.startOnce();
        // The building and its single site are stored before the detail opens, so the screens load
        // them.
        server.store("buildings", "{\"buildingId\":5401,\"buildingName\":\"单案场楼盘\",\"cityId\":112}");
        server.store("cases", "{\"buildingId\":5401,\"cityId\":112,\"anchangId\":\"9101\",\"anchangName\":\"单案场售楼处\",\"anchangAddress\":\"滨江区江南大道1号\"}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BuildingDetailActivity detail = building(host, 5401);
        detail.findViewById(R.id.btn_recommended).performClick();
        RecommendBuildings2CustomerActivity report = Robolectric.buildActivity(RecommendBuildings2CustomerActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // the one site is shown, not to be picked
        TextView site = report.findViewById(R.id.optv_choose_case).findViewById(R.id.ov_right_tv);
        // waitFor returns whether the condition came true, so assertTrue fails on a timeout
        // instead of going on.
        assertTrue(waitFor(() -> site.getText().toString().contains("单案场售楼处")));
        ((EditText) report.findViewById(R.id.et_name)).setText("孙先生");
        ((EditText) report.findViewById(R.id.et_phone1)).setText("13912345678");
        // Only a name and a phone are entered, because the site is already filled in from the
        // single case.
        report.findViewById(R.id.tv_submit).performClick();
        assertTrue(waitFor(() -> shadowOf(report).peekNextStartedActivity() != null));
        assertEquals(RecommendSuccessActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
    }
}
