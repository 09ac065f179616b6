package com.obratro.im.provider;

import android.content.Context;

/**
 * 地理位置Provider
 */
public interface LocationProvider {

    /**
     * There is no failure or cancel callback, so callers never hear about a location request that
     * does not succeed.
     */
    interface Callback {
        /**
         * 选择位置或发起定位成功
         *
         * @param latitude  纬度
         * @param longitude 经度
         * @param address   地址信息描述
         */
        void onSuccess(double latitude, double longitude, String address);
    }

    /**
     * 查看已选位置的地图详情
     *
     * @param context
     * @param latitude
     * @param longitude
     * @param address   地址信息描述
     */
    void openMap(Context context, double latitude, double longitude, String address);

    /**
     * 请求选择位置or进行定位，在回调中获取位置信息
     *
     * @param context
     * @param callback
     */
    void requestLocation(Context context, Callback callback);
}
