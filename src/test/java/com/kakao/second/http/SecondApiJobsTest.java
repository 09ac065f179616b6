/*
 * Calls the cooperation endpoints of SecondApiManager directly as a logged-in broker and checks
 * the answers. The call helper subscribes each Observable the way the screens do and blocks until
 * the subscriber's completion hook fires, then returns the first result. The test chains the calls
 * in order: apply from a customer need to a house, read the newest list entry, agree to it by its
 * id, then read the detail back.
 */
package com.kakao.second.http;

import static org.junit.Assert.assertEquals;

import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.kakao.second.SecondLogin;
import com.kakao.second.bean.CooperationList;
import com.kakao.second.bean.CooperationListResult;
import com.kakao.second.bean.ShCooperationProcessDetailVO;
import com.kakao.second.cooperation.utils.CooperationType;
import com.kakao.topbroker.activity.LoggedInBrokerTest;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/** 合作：经纪人登录后经 SecondApiManager 申请合作、在列表里看到、同意合作 */
public class SecondApiJobsTest extends LoggedInBrokerTest {

    @Before
    public void login() throws Exception {
        SecondLogin.asBroker("+8613800000001");
    }

    /** subscribes as the screens do (AbRxJavaUtils.toSubscribe + NetSubscriber) and waits for the answer */
    private static <T> KKHttpResult<T> call(Observable observable) throws InterruptedException {
        // A list and a one-slot array are used because the anonymous subscriber can only capture
        // effectively final locals, yet it must still hand back a value and a flag.
        final List<KKHttpResult<T>> got = new ArrayList<>();
        final boolean[] done = new boolean[1];
        AbRxJavaUtils.toSubscribe(observable, new NetSubscriber<T>() {
            @Override
            public void onNext(KKHttpResult<T> result) {
                got.add(result);
            }

            @Override
            public void commonCall(Throwable e) {
                // Calls super first so NetSubscriber's own handling runs, then marks the call
                // done; the wait below can end only through this hook.
                super.commonCall(e);
                done[0] = true;
            }
        });
        SecondLogin.waitFor(() -> done[0]);
        // Returns only the first result, or null if the call ended without one, so callers that
        // read getData depend on an answer having arrived.
        return got.isEmpty() ? null : got.get(0);
    }

    @Test
    public void anAppliedCooperationIsListedWithThePartnerAndCanBeAgreed() throws Exception {
        // 客源方（我的客户需求）向李华的房源 9201 申请合作，参数同 ActivityAddHouseSuccess
        Map<String, Object> params = new HashMap<>();
        params.put("sourceSideType", CooperationType.SIDE_TYPE_CUSTOMER);
        params.put("sourceIdList", Collections.singletonList(501));
        params.put("targetIdList", Collections.singletonList(9201));
        params.put("comment", "");
        params.put("type", CooperationType.BUY_SELL);
        // The apply result is not checked here; the list read below shows whether it took effect.
        call(SecondApiManager.getInstance().applyCooperation(params));

        KKHttpResult<CooperationListResult> list = call(SecondApiManager.getInstance().getCooperationList(1, 14));
        // Relies on the list putting the newest cooperation first.
        CooperationList newest = list.getData().getItems().get(0);
        assertEquals("李华", newest.getCooperationBrokerInfo().getBrokerName());
        // Because the application came from the customer side, the partner appears on the house
        // side.
        assertEquals(CooperationType.SIDE_TYPE_HOUSE, newest.getCooperationBrokerInfo().getCooperationSideType());
        assertEquals(CooperationType.STATE_COOPERATION, newest.getCooperationInfo().getCooperationStatus());

        // The id read from the list ties the agree operation and the detail read to the same
        // cooperation.
        long id = newest.getCooperationInfo().getCooperationId();
        Map<String, Object> operation = new HashMap<>();
        operation.put("cooperationId", id);
        operation.put("operationType", CooperationType.STATE_COOPERATION_AGREE);
        call(SecondApiManager.getInstance().operateCooperation(operation));
        KKHttpResult<ShCooperationProcessDetailVO> detail = call(SecondApiManager.getInstance().getCooperationDetails(id));
        assertEquals(id, detail.getData().getCooperationInfo().getCooperationId());
        // After agreeing, the status equals the operation type that was sent.
        assertEquals(CooperationType.STATE_COOPERATION_AGREE, detail.getData().getCooperationInfo().getStatus());
        assertEquals(1002L, detail.getData().getCooperationInfo().getHouseSideBrokerId());
    }
}
