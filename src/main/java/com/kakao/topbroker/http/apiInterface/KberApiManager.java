/*
 * Exposes coupon and demand-report calls from KberApi through a single shared instance. Each
 * public method forwards its argument to the matching KberApi method, passes the Observable
 * through the inherited wrapObservable and returns it untyped.
 */
package com.kakao.topbroker.http.apiInterface;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.kakao.topbroker.http.apimanage.KberApi;
import com.kakao.topbroker.vo.AddCouponParam;
import com.kakao.topbroker.vo.CountCouponParam;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 经纪人服务（礼券、需求图报送）接口，KberApi的单例封装
 */
public class KberApiManager extends BaseBrokerApiManager {

    /**
     * Holder idiom: the JVM builds the instance the first time getInstance touches HelperHolder,
     * once and thread-safely, without explicit locking.
     */
    private static class HelperHolder {
        public static final KberApiManager helper = new KberApiManager();
    }

    public static KberApiManager getInstance() {
        return HelperHolder.helper;
    }

    /**
     * Built by the inherited create while the singleton is constructed, so the proxy exists before
     * any method below runs.
     */
    private KberApi kberApi = create(KberApi.class);

    /**
     * 礼券整合列表
     */
    public Observable getCouponList(HashMap<String, Object> params) {
        return wrapObservable(kberApi.getCouponList(params));
    }

    /**
     * 礼券详情
     */
    public Observable getCouponDetail(int voucherId) {
        return wrapObservable(kberApi.getCouponDetail(voucherId));
    }

    /**
     * 礼券总数量和总金额
     */
    public Observable countCoupon(CountCouponParam param) {
        // Forwards to countCouponAmount; the wrapper and the KberApi method have different names.
        return wrapObservable(kberApi.countCouponAmount(param));
    }

    /**
     * 添加礼券
     */
    public Observable addCoupon(AddCouponParam param) {
        return wrapObservable(kberApi.addCoupon(param));
    }

    /**
     * 需求图报送房源
     */
    public Observable sentHouse(Map<String, Object> params) {
        return wrapObservable(kberApi.sentHouse(params));
    }

    /**
     * 需求图报送客户
     */
    public Observable sentCustomer(Map<String, Object> params) {
        return wrapObservable(kberApi.sentCustomer(params));
    }
}
