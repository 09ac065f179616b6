/*
 * Uploads analytics events. buriedPoint fills a BuriedPointParamBean with the event's module and
 * sub-module ids, a device-info string, the page id, the caller's class name, dwell time, user id
 * and hashed device id. It then posts the bean through BrokerServiceApi and logs the event
 * description on success. wechatShareRecordUpLoad posts a house id and type the same way.
 */
package com.kakao.topbroker.control.activity;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.kakao.topbroker.bean.BuriedPoint.BuriedPointParamBean;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbKJLoger;
import com.dorvono.dorvono.utils.AbSUtil;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.HashMap;
import java.util.Map;

public class BuriedPointUtil {
    public static void buriedPoint(Object activity,final EventTypeEnum eventType,int pageId,int dwellTime,String userId){
        BuriedPointParamBean buriedPointParam=new BuriedPointParamBean();
        buriedPointParam.setEventTypeId(eventType.getMoudleId());
        buriedPointParam.setEventId(eventType.getSubMoudleId());
        buriedPointParam.setClientInfo(getDeveceInfo());
        buriedPointParam.setEventParamId(pageId);
        // The activity argument is read only for its runtime class name, so it must be non-null
        // but can be any object.
        buriedPointParam.setResidencePage(activity.getClass().getName());
        buriedPointParam.setResidenceTime(dwellTime);
        buriedPointParam.setOpenId(userId);
        buriedPointParam.setDeviceCode(DeviceUtils.getUniqueId());
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).buriedPoint(buriedPointParam)
        .compose(Transform.<Boolean>applyCommonTransform())
        .subscribe(new NetSubscriber<Boolean>() {
            @Override
            public void onNext(KKHttpResult<Boolean> result) {
                AbKJLoger.debug(eventType.getEventDescription(),"埋点上报成功");
            }
        });
    }

    private static String getDeveceInfo(){
        // Builds braces around comma-separated key=value pairs with unquoted values, so the result
        // is not JSON.
        return "{"+"version="+ AbSUtil.getVersionName()+",OS="+"Android"+",OSVersion="+android.os.Build.VERSION.RELEASE+",devices="+android.os.Build.MODEL+"}";
    }

    public static void buriedPoint(Object activity,EventTypeEnum eventType){
        // Defaults to page id 0, dwell time 0 and an empty user id.
        buriedPoint(activity,eventType,0,0,"");
    }

    public static void wechatShareRecordUpLoad(long houseId,int houseType){
        Map<String,Object> map=new HashMap<String,Object>();
        map.put("houseId",houseId);
        map.put("houseType",houseType);
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).uploadWechatShareRecord(houseId,houseType)
                .compose(Transform.<Boolean>applyCommonTransform())
                .subscribe(new NetSubscriber<Boolean>() {
                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {
                        // On success the upload is only logged, with an empty tag.
                        AbKJLoger.debug("","分享记录上报成功");
                    }
                });
    }

}
