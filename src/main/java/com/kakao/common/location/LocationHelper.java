/*
 * Static helpers that turn a TopLocation into a readable address and keep located positions as
 * JSON in PreferencesUtil. Records with an address go to the address slot, and records with only
 * coordinates go to the no-address slot. restoreLocationAddress reads the address slot back.
 * saveLocationAddress uses it to detect the first address ever stored and then broadcasts an event
 * through TViewWatcher.
 */
package com.kakao.common.location;

import android.text.TextUtils;

import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.common.support.utils.PreferencesUtil;
import com.google.gson.Gson;
import com.kakao.common.vo.TopLocation;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;

/**
 * 百度位置工具类
 */
public class LocationHelper {
    private final static String TAG = "LocationHelper";
    public static final String SEGMENT_SEPERATOR = " ";


    /**
     * Empty parts are skipped and the result is trimmed. For example, province "A", an empty city
     * and district "C" give "A C"; with an empty district, the trailing separator left after the
     * city is removed.
     */
    public static String getWrapAddress(TopLocation loc) {
        StringBuilder strBuilder = new StringBuilder();

        // 省份不为空才追加
        if(!TextUtils.isEmpty(loc.getProvinceName())) {
            strBuilder.append(loc.getProvinceName());
            strBuilder.append(SEGMENT_SEPERATOR);
        }

        // 城市不为空才追加
        if(!TextUtils.isEmpty(loc.getCityName())) {
            strBuilder.append(loc.getCityName());
            strBuilder.append(SEGMENT_SEPERATOR);
        }

        // 区县不为空才追加
        if(!TextUtils.isEmpty(loc.getDistrictName())) {
            strBuilder.append(loc.getDistrictName());
        }

        String wrapStr = strBuilder.toString();
        return wrapStr.trim();
    }


    public static void saveLocationAddress(TopLocation loc) {
        // 非定位坐标不存储
        if ( (loc != null) && loc.hasCoordinates() && loc.isFromLocation()){
            if(loc.hasAddress()) {
                // The update time is stamped before serialisation so the stored JSON carries it.
                loc.setUpdateTime(System.currentTimeMillis());
                // The event is broadcast only when the address slot was empty beforehand; later
                // saves overwrite the slot silently.
                if (LocationHelper.restoreLocationAddress() == null){
                    Gson gson = new Gson();
                    PreferencesUtil.getInstance(AppProfile.getContext()).setAddressLocation(gson.toJson(loc));
                    BaseResponse<Boolean> response = new BaseResponse<>();
                    response.setWhat(200);
                    response.setCmd(220);
                    TViewWatcher.newInstance().notifyAll(response);
                }else{
                    Gson gson = new Gson();
                    PreferencesUtil.getInstance(AppProfile.getContext()).setAddressLocation(gson.toJson(loc));
                }
            }else {
                // A fix without an address is routed to the no-address slot instead.
                saveLocationNoAddress(loc);
            }
        }
    }


    public static TopLocation restoreLocationAddress() {
        String str = PreferencesUtil.getInstance(AppProfile.getContext()).getAddressLocation();
        // A missing or empty preference counts as "nothing stored" and yields null.
        if ( (str == null) || (str.length() < 1) ){
            return null;
        }

        return TopLocation.createFromJSONString(str);
    }

    public static void saveLocationNoAddress(TopLocation loc) {
        Gson gson = new Gson();
        // A null location or one without coordinates is ignored and nothing is written.
        if ( (loc != null) && loc.hasCoordinates()) {
            loc.setUpdateTime(System.currentTimeMillis());
            String str = gson.toJson(loc);
            PreferencesUtil.getInstance(AppProfile.getContext()).setNoAddressLocation(str);
        }
    }


}
