/*
 * Builds the common request parameters from the cached user's city id and name, the last stored
 * location and device details: app version name, platform, model and Build.SERIAL. Both methods
 * fill the same keys. One stores the values as Object and the other as String, to suit different
 * callers. Both expect UserCache to hold a user, because the getters are called on it directly.
 */
package com.kakao.topbroker.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.common.support.utils.UserCache;
import com.kakao.common.location.LocationHelper;
import com.telnono.main.baseplatform.util.StringUtil;

import java.util.HashMap;

public class EarnestMoneyParams {

    public static HashMap<String,Object> getParamsObject(Context context){

        HashMap<String,Object> map = new HashMap<>();
        map.put("cityId", StringUtil.getContentByField(UserCache.getInstance().getUser().getF_CityKid()));
        map.put("cityName", StringUtil.getContentByField(UserCache.getInstance().getUser().getF_CityName()));
        // restoreLocationAddress is called again for each coordinate. With no stored location,
        // both keys are still sent as empty strings.
        if(LocationHelper.restoreLocationAddress()!= null) {
            map.put("latitude", LocationHelper.restoreLocationAddress().getLatitude() + "");
            map.put("longitude", LocationHelper.restoreLocationAddress().getLongitude() + "");
        }else{
            map.put("latitude", "");
            map.put("longitude", "");
        }


        // If the package lookup fails, only the stack trace is printed and the appVersion key is
        // left out of the map entirely.
        try {
            map.put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        map.put("platform", "Android");
        map.put("mobileVersion", Build.MODEL);
        map.put("deviceToken", Build.SERIAL);
        return map;

    }

    /**
     * Fills the same keys and fallbacks as getParamsObject, but as String values.
     */
    public static HashMap<String, String> getParams(Context context) {

        HashMap<String, String> map = new HashMap<>();
        map.put("cityId", StringUtil.getContentByField(UserCache.getInstance().getUser().getF_CityKid()));
        map.put("cityName", StringUtil.getContentByField(UserCache.getInstance().getUser().getF_CityName()));
        if (LocationHelper.restoreLocationAddress() != null) {
            map.put("latitude", LocationHelper.restoreLocationAddress().getLatitude() + "");
            map.put("longitude", LocationHelper.restoreLocationAddress().getLongitude() + "");
        } else {
            map.put("latitude", "");
            map.put("longitude", "");
        }


        try {
            map.put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        map.put("platform", "Android");
        map.put("mobileVersion", Build.MODEL);
        map.put("deviceToken", Build.SERIAL);
        return map;
    }
}
