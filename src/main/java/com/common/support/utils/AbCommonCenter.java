/*
 * Persists small string settings as key/value DataBean rows in the database reached through
 * AbDbUtils, and wraps them in typed accessors. Each named setter or getter maps to one key
 * constant and goes through setString and getString; getBoolean, getInt and their setters encode
 * values as text on top of that same pair. A read falls back to a caller-given default when no row
 * matches. A read that finds several rows for one key shows a toast and uses the first.
 */
package com.common.support.utils;

import android.text.TextUtils;

import com.common.bean.get.DataBean;
import com.telsarel.broker.R;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbDbUtils;
import com.dorvono.dorvono.utils.AbStdDateUtils;
import com.dorvono.dorvono.utils.AbToast;

import java.util.List;

/**
 * 简单数据保存中心,数据会保存在数据库中,可随意使用
 */
public class AbCommonCenter {

    /**
     * These strings are the keys stored in the database; renaming one makes previously saved
     * values unreachable, since lookups match the key text exactly.
     */
    private static final String KEY_SERVER_TIME = "ServerTime";
    private static final String KEY_TODAY_TIME = "key_today_tme";
    private static final String KEY_SELECT_CITYNAME_CONF = "select_city_name_code";
    private static final String KEY_CITYNAME_CONF = "city_name_code";
    private static final String KEY_CITYID_CONF = "city_code";
    private static final String KEY_SELECT_CITYID_CONF = "select_city_code";
    private static final String KEY_ADDRESS_LOCATION = "address_location";
    private static final String COUNTRY_CODE_INFO = "country_code_info";
    private static final String KEY_HTTP_ADDRESS = "http_address";
    private static final String KEY_LAST_PHONE = "last_phone";

    public static void setOneDayOnce(String value) {
        setString(KEY_TODAY_TIME, value);
    }

    public static String getOneDayOnce() {
        return getString(KEY_TODAY_TIME, "");
    }

    public static void setSelectCityNameConf(String value) {
        setString(KEY_SELECT_CITYNAME_CONF, value);
    }

    public static String getSelectCityNameConf() {
        // With no saved selection, the default is the sys_default_city string resource, resolved
        // through BaseLibConfig on each call.
        return getString(KEY_SELECT_CITYNAME_CONF, BaseLibConfig.getString(R.string.sys_default_city));
    }

    public static void setCityNameConf(String value) {
        setString(KEY_CITYNAME_CONF, value);
    }

    public static String getCityNameConf() {
        return getString(KEY_CITYNAME_CONF, BaseLibConfig.getString(R.string.sys_default_city));
    }

    public static void setCityIdConf(String value) {
        setString(KEY_CITYID_CONF, value);
    }

    public static String getCityIdConf() {
        // Falls back to the literal "112" when nothing is stored; getSelectCityIdConf uses the
        // same fallback, so both read equal until one is set.
        return getString(KEY_CITYID_CONF, "112");
    }

    public static void setSelectCityIdConf(String value) {
        setString(KEY_SELECT_CITYID_CONF, value);
    }

    public static String getSelectCityIdConf() {
        return getString(KEY_SELECT_CITYID_CONF, "112");
    }

    public static void setAddressLocation(String value) {
        setString(KEY_ADDRESS_LOCATION, value);
    }

    public static String getAddressLocation() {
        return getString(KEY_ADDRESS_LOCATION, "");
    }

    public static void setCountryCode(String value) {
        setString(COUNTRY_CODE_INFO, value);
    }

    public static String getCountryCode() {
        return getString(COUNTRY_CODE_INFO, "");
    }

    public static void setHttpAddress(String value) {
        setString(KEY_HTTP_ADDRESS, value);
    }

    public static String getHttpAddress() {
        return getString(KEY_HTTP_ADDRESS, "");
    }

    public static void setLastPhone(String value) {
        setString(KEY_LAST_PHONE, value);
    }

    public static String getLastPhone() {
        return getString(KEY_LAST_PHONE, "");
    }


    public static void setServerSystemTime(String value) {
        setString(KEY_SERVER_TIME, value);
    }
    public static String getServerSystemTime() {
        // An empty or missing stored time is replaced by the current date string from
        // AbStdDateUtils, so callers get a date instead of "".
        String dateStr = getString(KEY_SERVER_TIME, "");
        return TextUtils.isEmpty(dateStr) ? AbStdDateUtils.getCurrentDateStr() : dateStr;
    }




    //基础接口
    public static String getString(String commonKey, String defaultValue) {
        // Queries rows whose key column equals commonKey; the key is bound as a parameter rather
        // than concatenated into the condition.
        QueryBuilder<DataBean> query = new QueryBuilder(DataBean.class).where("key=?", commonKey);
        List<DataBean> configs = AbDbUtils.getInstance().query(query);
        // One row is the expected case. More than one row means the key was saved repeatedly,
        // which is reported by toast and resolved by taking the first row. A null or empty result
        // returns defaultValue.
        if (configs != null && configs.size() == 1) {
            return configs.get(0).getValue();
        } else if (configs != null && configs.size() > 1){
            AbToast.show("存在多个相同key");
            return configs.get(0).getValue();
        } else {
            return defaultValue;
        }
    }

    public static void setString(String commonKey, String value) {
        // Builds a new DataBean for the pair and saves it; getString tolerates several rows under
        // one key, reading the first.
        DataBean configs = new DataBean(commonKey, value);
        AbDbUtils.getInstance().save(configs);
    }


    public static boolean getBoolean(String commonKey, boolean defaultValue) {
        // setBoolean stores "1" or "0"; an empty value gives defaultValue, and any other text,
        // such as "true", reads as false.
        String value = getString(commonKey, "");
        if(TextUtils.isEmpty(value)) return defaultValue;
        return TextUtils.equals(value, "1");
    }
    public static void setBoolean(String commonKey, boolean value) {
        setString(commonKey, value ? "1" : "0");
    }


    public static int getInt(String commonKey, int defaultValue) {
        String value = getString(commonKey, "");
        // Empty text returns defaultValue; unparsable text such as "abc", or an out-of-range
        // number such as "3000000000", throws NumberFormatException, which is swallowed so the
        // method also ends at defaultValue.
        try {
            return TextUtils.isEmpty(value) ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {

        }
        return defaultValue;
    }
    public static void setInt(String commonKey, int value) {
        // Stored as decimal text, e.g. 42 becomes "42", which getInt parses back.
        setString(commonKey, value + "");
    }

}
