/*
 * Single shared wrapper around UserApi whose one call, nimActive, forwards the parameter map and
 * passes the result through wrapObservable.
 */
package com.kakao.topbroker.http.apiInterface;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.kakao.topbroker.http.apimanage.UserApi;

import java.util.Map;

import rx.Observable;

/**
 * 用户中心接口，UserApi的单例封装
 */
public class UserApiManager extends BaseBrokerApiManager {

    private static class HelperHolder {
        public static final UserApiManager helper = new UserApiManager();
    }

    public static UserApiManager getInstance() {
        return HelperHolder.helper;
    }

    /**
     * Created by the inherited create when the singleton is constructed, before nimActive can be
     * called.
     */
    private UserApi userApi = create(UserApi.class);

    /**
     * 激活云信账号
     */
    public Observable nimActive(Map<String, Object> params) {
        return wrapObservable(userApi.nimActive(params));
    }
}
