/*
 * Reports that the logged-in broker did a task. userDoTask puts the broker id and the activity
 * type's integer code into a map and sends it through ActivityService on a Retrofit client built
 * for the activity host URL. The result is ignored by an empty onNext.
 */
package com.kakao.topbroker.control.activity;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.common.support.utils.AbUserCenter;
import com.kakao.topbroker.http.apimanage.ActivityService;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.HashMap;
import java.util.Map;

public class ActivityUtils{
    public static void userDoTask(ActivityType activityType) {
        Map<String,Object> map=new HashMap<String,Object>();
        map.put("brokerId",AbUserCenter.getBrokerID());
        map.put("taskCode",activityType.getValue());
        // A new Retrofit client is created for each call, based on the activity URL instead of the
        // manager's default base.
        BaseBrokerApiManager.getInstance().newARetrofit(AppProfile.getHttpAddress().getActivityUrl()).create(ActivityService.class).userDoTask(map)
                .compose(Transform.<Boolean>applyCommonTransform())
                .subscribe(new NetSubscriber<Boolean>() {
                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {

                    }
                });
    }
}
