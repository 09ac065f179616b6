/*
 * Sends an edit of the broker's profile to the server. The caller fills a new UpdateBroker through
 * CallBackUpdateInfo, the object is serialized to JSON and posted through MineApi, and the outcome
 * goes to an optional ACallBack while the given NetWorkLoading covers the request.
 */
package com.common.support.commonhttp;

import com.kakao.topbroker.bean.put.UpdateBroker;
import com.kakao.topbroker.http.apiInterface.MineApi;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.component.dialog.NetWorkLoading;
import com.dorvono.rxlibui.support.http.NetSubscriber;

public class UpdateBrokerUtils {
    /**
     * Lets the caller set only the fields it wants to change on the blank UpdateBroker before it
     * is sent.
     */
    public interface CallBackUpdateInfo {
        void update(UpdateBroker updateBroker);
    }

    public void updateBroker(NetWorkLoading netWorkLoading, CallBackUpdateInfo callBackUpdateInfo, ACallBack callBack) {
        UpdateBroker updateBroker = new UpdateBroker();
        // The fields must be filled before serialization on the next line, since the JSON string
        // is built from the object as it stands then.
        callBackUpdateInfo.update(updateBroker);
        AbRxJavaUtils.toSubscribe(MineApi.getInstance().updateBroker(AbJsonParseUtils.getJsonString(updateBroker)), new NetSubscriber<Object>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<Object> data) {
                // Only a result whose code equals the success code reaches the callback; any other
                // code ends with neither onSuccess nor onError called.
                if (data.getCode() == data.getSuccessCode()) {
                    if (callBack != null) {
                        callBack.setData(data.getData());
                        callBack.onSuccess();
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (callBack != null) {
                    callBack.onError(t.getMessage());
                }
            }
        });
    }

    /**
     * Each call returns a new instance; the class keeps no state between requests.
     */
    public static UpdateBrokerUtils getInstance() {
        return new UpdateBrokerUtils();
    }
}
