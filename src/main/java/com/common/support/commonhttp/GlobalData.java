/*
 * Fetches the list of opened cities from the server and hands it to an ACallBack. getOpenCityList
 * sends an empty parameter map to TestApi, subscribes through AbRxJavaUtils, and on a result
 * stores the data in the callback before calling onSuccess, or on failure passes the error message
 * to onError.
 */
package com.common.support.commonhttp;

import android.content.Context;

import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.vo.CityItem;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.HashMap;
import java.util.List;

public class GlobalData {
    /**
     * Each call builds a fresh GlobalData, because the class holds no state to share.
     */
    public static GlobalData getInstance() {
        return new GlobalData();
    }

    /**
     * 已开城市列表
     *
     * @param callBack
     */

    public void getOpenCityList(Context context, ACallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        // The request carries no parameters, and passing null to NetSubscriber means no loading
        // dialog is tied to it.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getOpenCityList(map), new NetSubscriber<List<CityItem>>(null) {
            @Override
            public void onNext(KKHttpResult<List<CityItem>> data) {
                if (callBack != null) {
                    callBack.setData(data.getData());
                    callBack.onSuccess();
                }
            }

            @Override
            public void onError(Throwable t) {
                // The base handling runs first, then the caller gets only the throwable's message;
                // a null callBack means the result is dropped.
                super.onError(t);
                if (callBack != null) {
                    callBack.onError(t.getMessage());
                }
            }
        });
    }

}
