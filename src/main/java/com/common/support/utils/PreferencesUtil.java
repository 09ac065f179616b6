/*
 * Keeps app settings and session values as string, integer, long and boolean entries under fixed
 * keys in one SQLite table inside the file conf.dat. The outer singleton gives each key constant a
 * typed getter and setter, and each one forwards to the nested PreferenceDatabase. That helper
 * stores every value as text, writes with insert-or-replace, and returns the caller's default when
 * a key is absent. The helper is opened once, in the private constructor, so a getInstance call
 * must come before any accessor. The login-tag pair is the one exception: it delegates to
 * AbUserCenter instead of the table.
 */
package com.common.support.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;

import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.telsarel.broker.R;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.telnono.main.baseplatform.config.DatabaseHelper;

public class PreferencesUtil {

    private static final String TAG = "PreferencesUtil";

    private static final String DB_FILE_NAME = "conf.dat";
    private static final int DB_VERSION = 1;
    private static final String KEY_CITYNAME_CONF = "city_name_code";
    private static final String KEY_CITYID_CONF = "city_code";
    private static final String KEY_COUNTRY_CODE = "country_code";
    /**
     * Created once in the constructor from BaseLibConfig.context; every accessor except the
     * login-tag pair reads and writes through it.
     */
    private PreferenceDatabase dbHelper;

    /**
     * Lazily set by whichever getInstance overload runs first; later calls return the same object,
     * so a context passed on a later call is not used.
     */
    private static PreferencesUtil instance;

    private PreferencesUtil(Context context) {
        if (dbHelper == null) {
            dbHelper = new PreferenceDatabase(BaseLibConfig.context, DB_FILE_NAME, null, DB_VERSION);
        }
    }

    /**
     * Supplies AppProfile.getContext() as the constructor argument; the first call builds the
     * helper, which opens the database file at that point.
     */
    public static PreferencesUtil getInstance() {
        if (instance == null) {
            instance = new PreferencesUtil(AppProfile.getContext());
        }
        return instance;
    }

    public static PreferencesUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesUtil(context);
        }

        return instance;
    }

    public void setCityNameConf(String cityNameId) {
        dbHelper.putString(KEY_CITYNAME_CONF, cityNameId);
    }

    /**
     * Returns the sys_default_city string resource until a name is stored; storing null deletes
     * the row, so this fallback is returned again.
     */
    public String getCityNameConf() {
        return dbHelper.getString(KEY_CITYNAME_CONF, BaseLibConfig.getString(R.string.sys_default_city));
    }

    public void setCountryCode(String countryCode) {
        dbHelper.putString(KEY_COUNTRY_CODE, countryCode);
    }

    public String getCountryCode() {
        return dbHelper.getString(KEY_COUNTRY_CODE, "");
    }

    //finace
    private static final String KEY_FINANCE_USR_INFO = "finance_user_info";

    public void setFinanceInfo(String info) {
        dbHelper.putString(KEY_FINANCE_USR_INFO, info);
    }

    public String getFinanceInfo() {
        return dbHelper.getString(KEY_FINANCE_USR_INFO, "");
    }

    //OAUTH
    private static final String KEY_OAUTH_ACCESS_TOKEN = "oauth_access_token";

    public void setOAuthAK(String sign) {
        dbHelper.putString(KEY_OAUTH_ACCESS_TOKEN, sign);
    }

    public String getOAuthAK() {
        return dbHelper.getString(KEY_OAUTH_ACCESS_TOKEN, "");
    }

    //kid
    private static final String KEY_KID = "kid";

    public void setKid(String kid) {
        dbHelper.putString(KEY_KID, kid);
    }

    public String getKid() {
        return dbHelper.getString(KEY_KID, "");
    }

    // oauth user profile info
    private static final String KEY_USER_NAME = "user_name";

    public void setUserName(String name) {
        dbHelper.putString(KEY_USER_NAME, name);
    }

    public String getUserName() {
        return dbHelper.getString(KEY_USER_NAME, "");
    }

    // oauth user password
    private static final String KEY_PASS_WORD = "password";

    public void setPassword(String password) {
        dbHelper.putString(KEY_PASS_WORD, password);
    }

    public String getPassWord() {
        return dbHelper.getString(KEY_PASS_WORD, "");
    }

    // oauth user access key time
    private static final String AK_TIME = "ak_time";

    /**
     * Stored as decimal text through putLong; getAKTime returns 0 when no row exists or the text
     * does not parse as a long.
     */
    public void setAKTime(long time) {
        dbHelper.putLong(AK_TIME, time);
    }

    public long getAKTime() {
        return dbHelper.getLong(AK_TIME, 0);
    }

    //KEY_USER_TOKEN
    private static final String KEY_USER_TOKEN = "userToken";

    public void setKeyUserToken(String userToken) {
        dbHelper.putString(KEY_USER_TOKEN, userToken);
    }

    public String getKeyUserToken() {
        return dbHelper.getString(KEY_USER_TOKEN, "");
    }

    private static final String KEY_IDENTITY = "admin";

    public void setIdentity(String identity) {
        dbHelper.putString(KEY_IDENTITY, identity);
    }

    public String getIdentity() {
        return dbHelper.getString(KEY_IDENTITY, "");
    }

    // user address location
    private static final String KEY_ADDRESS_LOCATION = "address_location";

    public void setAddressLocation(String value) {
        dbHelper.putString(KEY_ADDRESS_LOCATION, value);
    }

    public String getAddressLocation() {
        return dbHelper.getString(KEY_ADDRESS_LOCATION, "");
    }

    // user first in guide
    private static final String KEY_ISFIRST_GUIDE = "isfirst_guide";

    /**
     * Stored as "1" or "0"; because the getter defaults to true, a fresh database reads true until
     * setIsFirstGuide(false) writes "0".
     */
    public void setIsFirstGuide(boolean isFirst) {
        dbHelper.putBoolean(KEY_ISFIRST_GUIDE, isFirst);
    }

    public boolean getIsFirstGuide() {
        return dbHelper.getBoolean(KEY_ISFIRST_GUIDE, true);
    }

    // no address info location
    private static final String KEY_NO_ADDRESS_LOCATION = "no_address_info_loction";

    public void setNoAddressLocation(String value) {
        dbHelper.putString(KEY_NO_ADDRESS_LOCATION, value);
    }

    public String getNoAddressLocation() {
        return dbHelper.getString(KEY_NO_ADDRESS_LOCATION, "");
    }

    // locate city
    public void setCityIdConf(String cityId) {
        dbHelper.putString(KEY_CITYID_CONF, cityId);
    }

    /**
     * Returns "112" whenever no row exists for KEY_CITYID_CONF.
     */
    public String getCityIdConf() {
        return dbHelper.getString(KEY_CITYID_CONF, "112");
    }

    // select city
    private static final String KEY_SELECT_CITYID_CONF = "select_city_code";

    public void setSelectCityIdConf(String cityId) {
        dbHelper.putString(KEY_SELECT_CITYID_CONF, cityId);
    }

    public String getSelectCityIdConf() {
        return dbHelper.getString(KEY_SELECT_CITYID_CONF, "112");
    }

    // select city name
    private static final String KEY_SELECT_CITYNAME_CONF = "select_city_name_code";

    public void setSelectCityNameConf(String cityNameId) {
        dbHelper.putString(KEY_SELECT_CITYNAME_CONF, cityNameId);
    }

    public String getSelectCityNameConf() {
        return dbHelper.getString(KEY_SELECT_CITYNAME_CONF, BaseLibConfig.getString(R.string.sys_default_city));
    }

    // log tag
    private static final String KEY_LOGIN_TAG = "log_tag";

    /**
     * Delegates to AbUserCenter; this flag never passes through dbHelper.
     */
    public void setLoginTag(boolean isLog) {
        AbUserCenter.setLoginTag(isLog);
    }

    public boolean getLoginTag() {
        return AbUserCenter.getLoginTag();
    }

    // locate city
    private static final String KEY_GPS_CITY = "gps_location_city";

    public void setCurrentCity(int cityId) {
        dbHelper.putInt(KEY_GPS_CITY, cityId);
    }

    /**
     * Returns 0 when no city has been stored or the stored text is not a valid int.
     */
    public int getCurrentCity() {
        return dbHelper.getInt(KEY_GPS_CITY, 0);
    }

    private static final String KEY_GPS_CITY_NAME = "gps_location_cityname";

    public void setGPSCityName(String cityName) {
        dbHelper.putString(KEY_GPS_CITY_NAME, cityName);
    }

    public String getGPSCityName() {
        return dbHelper.getString(KEY_GPS_CITY_NAME, "");
    }

    private static final String KEY_USER_INFO = "user_info";

    public void setUserInfo(String userInfo) {
        dbHelper.putString(KEY_USER_INFO, userInfo);
    }

    public String getUserInfo() {
        return dbHelper.getString(KEY_USER_INFO, "");
    }

    private static final String KEY_HTTP_ADDRESS = "http_address3";

    public void setHttpAddress(String ip) {
        dbHelper.putString(KEY_HTTP_ADDRESS, ip);
    }

    public String getHttpAddress() {
        return dbHelper.getString(KEY_HTTP_ADDRESS, "");
    }

    private static final String KEY_TODAY_TIME = "key_today_tme";

    public void setOneDayOnce(String timeStr) {
        dbHelper.putString(KEY_TODAY_TIME, timeStr);
    }

    public String getOneDayOnce() {
        return dbHelper.getString(KEY_TODAY_TIME, "");
    }

    private static final String KEY_OAUTH_USR_INFO = "aouth_user_info";

    public void setOauthUserInfo(String info) {
        dbHelper.putString(KEY_OAUTH_USR_INFO, info);
    }

    public String getOauthUserInfo() {
        return dbHelper.getString(KEY_OAUTH_USR_INFO, "");
    }

// 最后一次使用手机号
    private static final String KEY_LAST_PHONE = "last_phone";
    // 最后一次登录用户的楼宇位置
    private static final String KEY_LAST_BUILDING = "last_building";

    public void setLastPhone(String phone){
        dbHelper.putString(KEY_LAST_PHONE, phone);
    }

    public String getLastPhone(){
        return dbHelper.getString(KEY_LAST_PHONE,"");
    }

    public void setLastBuild(String building){
        dbHelper.putString(KEY_LAST_BUILDING, building);
    }

    public String getLastBuild(){
        return dbHelper.getString(KEY_LAST_BUILDING,"");
    }

    /**
     * SQLiteOpenHelper over one table, preference(key varchar(50) primary key, value TEXT NOT
     * NULL). Every typed put goes through putString and every typed get through getString, so all
     * values are kept as text.
     */
    static class PreferenceDatabase extends SQLiteOpenHelper {
        /**
         * Number of attempts the overridden open methods make while SQLite reports the database as
         * locked, with a 30 ms sleep after each locked attempt, so at most about 90 ms of waiting
         * before null is returned.
         */
        private static final int MAX_CHANCE = 3;                //数据库最大重试次数

        private static final String TABLE_NAME = "preference";  //表名
        private static final String DB_KEY = "key";              //键名
        private static final String DB_VALUE = "value";          //值

        /**
         * Opens the writable database eagerly through the retrying override below. The
         * table-exists check covers a file that already carries the version but lacks the table,
         * because onCreate only runs when the file is first created. A failed open is only
         * printed, and later calls to the open methods try again.
         */
        public PreferenceDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
            if (db != null) {
                if (!DatabaseHelper.isTableExists(db, TABLE_NAME)) {
                    createTable(db);
                }
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTable(db);
        }

        /**
         * Does nothing, so raising DB_VERSION would leave the existing schema and rows unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        // doubles single quotes so the text stays a single SQL string literal
        private static String escape(String s) {
            // For example, it's becomes it''s, which SQLite reads back as it's.
            return s == null ? null : s.replace("'", "''");
        }

        public void putString(String key, String value) {
            // A null value cannot go into the NOT NULL column, so null means removal: the row is
            // deleted and later gets return the caller's default.
            if (value == null) {
                this.getWritableDatabase().delete(TABLE_NAME, DB_KEY + "=?", new String[]{key});
                return;
            }
            // Insert-or-replace resolves on the primary key, so writing an existing key overwrites
            // its value instead of failing or adding a second row.
            String sql = "insert or replace into " + TABLE_NAME +
                    "(" + DB_KEY + ", " + DB_VALUE + ")" +
                    " values('" + escape(key) + "','" + escape(value) + "')";
            DatabaseHelper.exeSQL(this.getWritableDatabase(), sql);
        }

        public String getString(String key, String defValue) {
            // The key is escaped and inlined; because key is the primary key, the query returns at
            // most one row.
            String sql = "select " + DB_VALUE + " from " + TABLE_NAME + " where " + DB_KEY + "='" + escape(key) + "'";
            Cursor cursor = DatabaseHelper.rawQuery(this.getReadableDatabase(), sql);
            String result = null;
            try {
                // Reads only the first column of the first row. Any exception while reading is
                // swallowed and treated as a miss, and the finally block closes the cursor
                // whenever one was returned.
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                    result = cursor.getString(0);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Stored values cannot be null under the column constraint, so null here means either
            // no row or a read failure; both yield defValue.
            return result != null ? result : defValue;
        }


        public void putInt(String key, int value) {
            putString(key, String.valueOf(value));
        }

        /**
         * Passes null as the default so that absence can be told apart. A stored "42" yields 42,
         * while "abc" or "3000000000" throws NumberFormatException and falls back to defValue.
         */
        public int getInt(String key, int defValue) {
            String result = getString(key, null);
            if (result != null) {
                try {
                    return Integer.parseInt(result);
                } catch (NumberFormatException e) {
                }
            }
            return defValue;
        }

        public void putLong(String key, long value) {
            putString(key, String.valueOf(value));
        }

        /**
         * Same scheme as getInt: a missing row or text that does not parse as a long yields
         * defValue.
         */
        public long getLong(String key, long defValue) {
            String result = getString(key, null);
            if (result != null) {
                try {
                    return Long.parseLong(result);
                } catch (NumberFormatException e) {
                }
            }
            return defValue;
        }

        public void putBoolean(String key, boolean value) {
            putString(key, BooleanToString(value));
        }

        /**
         * Absent keys return defValue without parsing; present values go to StringToBoolean, which
         * may still fall back to defValue.
         */
        public boolean getBoolean(String key, boolean defValue) {
            String result = getString(key, null);
            if (result != null) {
                return StringToBoolean(result, defValue);
            }
            return defValue;
        }

        /**
         * IF NOT EXISTS lets both onCreate and the constructor's check call this without an error
         * when the table is already there.
         */
        private void createTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    DB_KEY + " varchar(50)  NOT NULL primary key," +
                    DB_VALUE + " TEXT  NOT NULL )");
        }

        private String BooleanToString(boolean value) {
            return value ? "1" : "0";
        }

        /**
         * Recognises only the exact strings "0" and "1". Text such as "true" or "", written
         * through putString under the same key, reads back as defValue.
         */
        private boolean StringToBoolean(String s, boolean defValue) {
            if (s.equals("0")) {
                return false;
            } else if (s.equals("1")) {
                return true;
            } else {
                return defValue;
            }
        }

        /**
         * 获取可读数据(get readable database), 多次重试
         */
        @Override
        public SQLiteDatabase getReadableDatabase() {
            // Retries only on lock errors, as identified by DatabaseHelper. Any other
            // SQLiteException returns null at once, and three locked attempts in a row also end
            // with null, so callers can receive null.
            SQLiteDatabase db = null;
            int chance = 0;
            while (chance < MAX_CHANCE) {
                try {
                    db = super.getReadableDatabase();
                    break;
                } catch (SQLiteException e) {
                    if (DatabaseHelper.isSQLiteDatabaseLockedException(e)) {
                        SystemClock.sleep(30L);
                        chance++;
                    } else {
                        return null;
                    }
                }
            }
            return db;
        }

        /**
         * 获取可写数据(get writable database), 多次重试
         */
        @Override
        public SQLiteDatabase getWritableDatabase() {
            // Same retry rule as getReadableDatabase; putString and the constructor use this
            // override, so a non-lock failure or three locked attempts yield null.
            SQLiteDatabase db = null;
            int chance = 0;
            while (chance < MAX_CHANCE) {
                try {
                    db = super.getWritableDatabase();
                    break;
                } catch (SQLiteException e) {
                    if (DatabaseHelper.isSQLiteDatabaseLockedException(e)) {
                        SystemClock.sleep(30L);
                        chance++;
                    } else {
                        return null;
                    }
                }
            }
            return db;
        }
    }
}
