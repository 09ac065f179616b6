/*
 * Turns a city name into a city id by scanning the province and city list that
 * ProvinceInfoParserTask parses from the app context, and returns an empty string when the name is
 * empty or no city matches.
 */
package com.kakao.topbroker.utils;

import android.text.TextUtils;

import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.rxlibui.component.pickview.provincepick.CityModel;
import com.dorvono.rxlibui.component.pickview.provincepick.ProvinceModel;
import com.dorvono.rxlibui.component.pickview.provincepick.utils.ProvinceInfoParserTask;

/**
 * 定位得到的城市名（如"上海市"）换成城市 id，按 assets/province_data.json 的城市表；查不到为空串
 */
public class CityIdName {

    public static String getCityIdWithName(String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            return "";
        }
        // The list is parsed on each lookup, and provinces and cities are walked in list order, so
        // the first matching city wins.
        for (ProvinceModel province : ProvinceInfoParserTask.parse(BaseLibConfig.getContext())) {
            for (int i = 0; i < province.getCityCount(); i++) {
                CityModel city = province.getCity(i);
                // Prefix match: an entry named 上海 matches the input 上海市. Entries with empty names
                // are skipped, because an empty prefix would match any input.
                if (!TextUtils.isEmpty(city.name) && cityName.startsWith(city.name)) {
                    return city.getId();
                }
            }
        }
        return "";
    }
}
