/*
 * Logs a broker in, then sends an add-customer-and-recommend request straight to the service API
 * and checks that the first returned entry succeeded. It then opens the recommendation history
 * screen and checks the building order in its list. The API call has to finish before the screen
 * is built, because the screen's list must already include the new report.
 */
package com.kakao.topbroker.control.recommend.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.dorvono.dorvono.component.http.Transform;
import com.google.gson.Gson;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.bean.get.RecommendedBuildingInfo;
import com.kakao.topbroker.bean.post.AddCustomerAndRecommendBean;
import com.kakao.topbroker.control.customer.BrokerSession;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** 推荐楼盘给客户后，推荐记录里最新一条就是这次的报备（客户、楼盘） */
public class RecommendHistoryActivityTest extends LoggedInBrokerTest {

    @Test
    public void aNewRecommendationLeadsTheHistory() throws Exception {
        BrokerSession.logIn();
        AddCustomerAndRecommendBean ask = new AddCustomerAndRecommendBean();
        ask.setCustomerId(2001);
        ask.setBuildingIds(Collections.singletonList(502));
        // The bean is serialised with Gson and sent as a UTF-8 JSON body, the form this aggregate
        // endpoint takes here.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(ask));
        List<RecommendedBuildingInfo> outcome = BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .addCustomerAndRecommendProductAggregate(body)
                .compose(Transform.<List<RecommendedBuildingInfo>>applyNormalTransform()).toBlocking().first().getData();
        // Only the first entry is checked; the request names a single building, 502.
        assertEquals(true, outcome.get(0).isSuccess());

        RecommendHistoryActivity history = Robolectric.buildActivity(RecommendHistoryActivity.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.xRecyclerView);
        // At least two rows are needed, the new report plus the earlier one, before either
        // position can be asserted.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        // 最新的在前：这次报备的钱江湾府，之后是早先报备的西溪云庐
        assertTrue(BrokerSession.texts(rows, R.id.tv_building_name).startsWith("钱江湾府|"));
        assertTrue(BrokerSession.texts(rows, R.id.tv_building_name).contains("西溪云庐|"));
    }
}
