/*
 * Single shared wrapper around LinkApi whose one call, brokerScan, forwards the parameter map and
 * returns the wrapped Observable untyped.
 */
package com.kakao.topbroker.http.apiInterface;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.kakao.topbroker.http.apimanage.LinkApi;

import java.util.Map;

import rx.Observable;

/**
 * 扫码接口，LinkApi的单例封装
 */
public class LinkApiManage extends BaseBrokerApiManager {

    /**
     * The instance is created lazily, on the first getInstance call, when the holder class
     * initializes.
     */
    private static class HelperHolder {
        public static final LinkApiManage helper = new LinkApiManage();
    }

    public static LinkApiManage getInstance() {
        return HelperHolder.helper;
    }

    private LinkApi linkApi = create(LinkApi.class);

    public Observable brokerScan(Map<String, Object> params) {
        return wrapObservable(linkApi.brokerScan(params));
    }
}
