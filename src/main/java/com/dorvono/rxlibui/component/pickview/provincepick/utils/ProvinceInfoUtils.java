/*
 * Looks up provinces and cities in a parsed province list, matching each key against either the id
 * or the name, and turns the results into ids or a display address. The two private finders return
 * null on any miss, and the public methods turn that into an empty string or drop the missing
 * part.
 */
package com.dorvono.rxlibui.component.pickview.provincepick.utils;

import android.content.Context;

import com.dorvono.rxlibui.component.pickview.provincepick.CityModel;
import com.dorvono.rxlibui.component.pickview.provincepick.ProvinceModel;

import java.util.ArrayList;

/**
 * 省市名称与编码互查
 */
public class ProvinceInfoUtils
{
    private static ProvinceModel findProvince(String key, ArrayList<ProvinceModel> list)
    {
        if (key == null || list == null)
        {
            return null;
        }
        for (ProvinceModel province : list)
        {
            // The first province whose id or name equals the key wins, so a key may be given in
            // either form.
            if (key.equals(province.id) || key.equals(province.name))
            {
                return province;
            }
        }
        return null;
    }

    private static CityModel findCity(ProvinceModel province, String key)
    {
        if (province == null || key == null)
        {
            return null;
        }
        for (int i = 0; i < province.getCityCount(); i++)
        {
            // getCity checks the index itself, and a null element is skipped.
            CityModel city = province.getCity(i);
            if (city != null && (key.equals(city.id) || key.equals(city.name)))
            {
                return city;
            }
        }
        return null;
    }

    /** 省名换编码，找不到为 "" */
    public static String getProvinceIdByName(String provinceName, ArrayList<ProvinceModel> list)
    {
        ProvinceModel province = findProvince(provinceName, list);
        return province == null ? "" : province.id;
    }

    /** 省名、市名换市编码，找不到为 "" */
    public static String getCityIdByName(String provinceName, String cityName, ArrayList<ProvinceModel> list)
    {
        // A missing province makes findCity return null, so an unknown province or city both give
        // "".
        CityModel city = findCity(findProvince(provinceName, list), cityName);
        return city == null ? "" : city.id;
    }

    /** 省、市（编码或名称）拼成显示用的地址；直辖市只显示一次，找不到的部分略去 */
    public static String matchAddress(Context context, String province, String city, ArrayList<ProvinceModel> list)
    {
        ProvinceModel provinceModel = findProvince(province, list);
        if (provinceModel == null)
        {
            return "";
        }
        CityModel cityModel = findCity(provinceModel, city);
        // For example, a city named the same as its province gives just that name, an unknown city
        // gives only the province name, and distinct names give province, space, city.
        if (cityModel == null || cityModel.name == null || cityModel.name.equals(provinceModel.name))
        {
            return provinceModel.name;
        }
        return provinceModel.name + " " + cityModel.name;
    }
}
