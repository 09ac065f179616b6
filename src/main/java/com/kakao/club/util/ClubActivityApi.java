package com.kakao.club.util;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.kakao.topbroker.bean.redbag.RedBagActivityDetailBean;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 社区活动（红包）接口
 */
public class ClubActivityApi extends BaseBrokerApiManager {

    interface ClubActivityService {
        @GET("clubapi/campaign/getRedBagActivityDetails")
        Observable<Response<KKHttpResult<RedBagActivityDetailBean>>> getRedBagActivityDetails(@QueryMap Map<String, String> params);
    }

    private static class HelperHolder {
        public static final ClubActivityApi helper = new ClubActivityApi();
    }

    public static ClubActivityApi getInstance() {
        return HelperHolder.helper;
    }

    private ClubActivityService service = create(ClubActivityService.class);

    /**
     * 红包活动详情
     *
     * @param params brokerId、campaignId
     */
    public Observable getRedBagActivityDetails(Map<String, String> params) {
        return wrapObservable(service.getRedBagActivityDetails(params));
    }
}
