package com.kakao.topbroker.control.recommend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.dorvono.dorvono.component.http.Transform;
import com.google.gson.Gson;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.RecommendedBuildingInfo;
import com.kakao.topbroker.bean.post.AddCustomerAndRecommendBean;
import com.kakao.topbroker.control.customer.BrokerSession;
import com.kakao.topbroker.control.customer.LoggedInBrokerTest;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** 给客户推荐楼盘：报备请求与推荐页发出的相同，结果页逐个楼盘列出成功与失败原因（已报备过的楼盘不再报备） */
public class RecommendSuccessActivityTest extends LoggedInBrokerTest {

    @Test
    public void showsEachBuildingWithItsOutcome() throws Exception {
        BrokerSession.logIn();
        AddCustomerAndRecommendBean ask = new AddCustomerAndRecommendBean();
        ask.setCustomerId(2001);
        ask.setBuildingIds(Arrays.asList(502, 501));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(ask));
        List<RecommendedBuildingInfo> outcome = BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .addCustomerAndRecommendProductAggregate(body)
                .compose(Transform.<List<RecommendedBuildingInfo>>applyNormalTransform()).toBlocking().first().getData();
        assertTrue(outcome.get(0).isSuccess());
        assertFalse(outcome.get(1).isSuccess());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecommendSuccessActivity.start(host, outcome.get(0).getCustomerId(), "陈先生", 1, null, outcome, 1);
        Intent started = shadowOf(host).getNextStartedActivity();
        RecommendSuccessActivity result = Robolectric.buildActivity(RecommendSuccessActivity.class, started).setup().get();
        RecyclerView rows = result.findViewById(R.id.rv_recommended_buildings);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("钱江湾府", text(rows, 0, R.id.tv_building_name));
        assertEquals("西溪云庐", text(rows, 1, R.id.tv_building_name));
        assertEquals("该客户已报备过此楼盘", text(rows, 1, R.id.tv_message));
    }

    private static String text(RecyclerView rows, int row, int id) {
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }
}
