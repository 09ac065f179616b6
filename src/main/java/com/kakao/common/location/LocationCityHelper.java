/*
 * Resolves the device position to a city. startLocation keeps the callback and fetches the
 * open-city list from GlobalData. On success it passes that list to the callback, and either way
 * it then activates a one-shot LocationManager with address lookup. The manager answers through
 * onLocationChanged, which posts the coordinates to the MineApi location-city request. The city
 * returned by that request, or the preset default city if the request fails, is delivered through
 * onLocation. Each call to startLocation replaces the manager and callback held in the fields.
 */
package com.kakao.common.location;

import android.content.Context;

import com.common.support.commonhttp.GlobalData;
import com.kakao.common.vo.TopLocation;
import com.kakao.topbroker.http.apiInterface.MineApi;
import com.kakao.topbroker.vo.CityItem;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定位,并获取城市名称
 */

public class LocationCityHelper implements LocationManager.KKLocationListener {

    private LocationManager locationManager;
    private LocationCallback locationCallback;
    /**
     * Together with cityId, this is the default city reported when the location request fails or
     * when needDefault is set and no position is found.
     */
    private String name = BaseLibConfig.getString(R.string.sys_default_city);
    private int cityId = 112;
    /**
     * Starts empty and is replaced by the fetched list only when the open-city fetch succeeds.
     */
    private List<CityItem> cityItems=new ArrayList<>();

    /**
     * Only the three-argument startLocation sets this flag; the two-argument overload leaves any
     * earlier value in place.
     */
    private boolean needDefault=false;

    public void startLocation(final Context mContext, final LocationCallback locationCallback){
        this.locationCallback=locationCallback;
        locationManager = new LocationManager(mContext, this);
        GlobalData.getInstance().getOpenCityList(mContext, new ACallBack() {
            @Override
            public void onSuccess() {
                cityItems= (List<CityItem>) getData();
                locationCallback.onGetOpenList(cityItems);
                locationManager.activate(true);
            }

            @Override
            public void onError(String errorMsg) {
                // When the list fetch fails, location still starts, but onGetOpenList is never
                // called.
                locationManager.activate(true);
            }
        });
    }

    public void startLocation(final Context mContext, boolean needDefault, final LocationCallback locationCallback){
        this.needDefault=needDefault;
        this.locationCallback=locationCallback;
        locationManager = new LocationManager(mContext, this);
        GlobalData.getInstance().getOpenCityList(mContext, new ACallBack() {
            @Override
            public void onSuccess() {
                cityItems= (List<CityItem>) getData();
                locationCallback.onGetOpenList(cityItems);
                locationManager.activate(true);
            }

            @Override
            public void onError(String errorMsg) {
                locationManager.activate(true);
            }
        });
    }

    @Override
    public void onLocationChanged(final TopLocation location) {
        // The guard drops results that arrive before any startLocation call has stored a callback.
        if(locationCallback== null) return;
        if(location==null){
            if(needDefault){
                // When the default city is requested, the callback gets onLocation with it first
                // and then onError.
                locationCallback.onLocation(name,cityId);
            }
            locationCallback.onError(BaseLibConfig.getString(R.string.tb_location_failed));
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Coordinates are sent as decimal strings built by string concatenation.
        map.put("longitude",location.getLongitude()+"");
        map.put("latitude",location.getLatitude()+"");
        getLocationCity(locationCallback,map);
    }

    public  void deActive(){
        if(locationManager!=null)locationManager.deactive();
    }

    /**
     * 请求网络获取位置
     * @param locationCallback
     * @param map
     */
    public void getLocationCity(final LocationCallback locationCallback,Map<String, String> map){

        NetSubscriber<CityItem> subscriber_updateHead = new NetSubscriber<CityItem>(null) {
            @Override
            public void onNext(KKHttpResult<CityItem> cityItemKKHttpResult) {
                // A successful response without data produces no callback at all.
                if(cityItemKKHttpResult.getData()!=null){
                    CityItem item=cityItemKKHttpResult.getData();
                    locationCallback.onLocation(item.getCityName(),item.getCityId());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On request failure the default name and id from the fields are reported, so the
                // caller still receives a city.
                locationCallback.onLocation(name,cityId);//如果接口返回失败则使用默认城市
            }
        };
        AbRxJavaUtils.toSubscribe(MineApi.getInstance().getLocationCity(map), subscriber_updateHead);
    }

    public interface LocationCallback{
        void onLocation(String name, int cityId);
        void onGetOpenList(List<CityItem> mCityItems);
        void onError(String error);
    }
}
