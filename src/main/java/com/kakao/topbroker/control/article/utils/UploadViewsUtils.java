/*
 * Fire-and-forget statistics calls: each method sends one request through BaseBrokerApiManager
 * with the common transform and ignores the result.
 */
package com.kakao.topbroker.control.article.utils;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.kakao.club.util.ClubApiImpl;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.HashMap;
import java.util.Map;

public class UploadViewsUtils {

    /**
     * Reports one view of the article with this id; onNext is empty, so success and content are
     * ignored.
     */
    public static void uploadView(long id) {
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .upLoadArticleView(id)
                .compose(Transform.<Boolean>applyCommonTransform())
                .subscribe(new NetSubscriber<Boolean>() {
                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {

                    }
                });
    }

    /**
     * Sends postGid with type "1" and count "1" to the club heat endpoint; the result is ignored.
     */
    public static void uploadPostHeat(String postGid) {
        Map<String, String> param = new HashMap<>();
        param.put("postGid", postGid);
        param.put("type", "1");
        param.put("count", "1");

        BaseBrokerApiManager.getInstance().create(ClubApiImpl.class)
                .postUpdateHeat2(param)
                .compose(Transform.<Boolean>applyCommonTransform())
                .subscribe(new NetSubscriber<Boolean>() {
                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {

                    }
                });
    }
}
