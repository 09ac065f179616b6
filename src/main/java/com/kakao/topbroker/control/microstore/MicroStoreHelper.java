/*
 * Asks listeners to reload micro-store data by posting, on the default EventBus, a BaseResponse
 * whose what code is 521.
 */
package com.kakao.topbroker.control.microstore;

import com.dorvono.dorvono.component.eventbus.BaseResponse;

import org.greenrobot.eventbus.EventBus;

public class MicroStoreHelper {

    /**
     * 刷新微店数据
     */
    public static void refreshMicroStoreData() {
        BaseResponse<String> baseResponse = new BaseResponse<>() ;
        baseResponse.setWhat(521);
        EventBus.getDefault().post(baseResponse);
    }
}
