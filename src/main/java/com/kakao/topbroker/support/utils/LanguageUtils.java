/*
 * Applies a chosen Locale to the app's Resources and saves its language and country codes through
 * AbSharedUtil, so initLanguage can later rebuild the same Locale from those two keys and apply it
 * again. getLanguage only reads the current Configuration locale. When nothing has been saved,
 * initLanguage leaves the system locale alone except for mapping Taiwan Chinese to Hong Kong
 * Chinese.
 */
package com.kakao.topbroker.support.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.dorvono.dorvono.utils.AbSharedUtil;
import com.telnono.main.baseplatform.util.LogUtils;

import java.util.Locale;

/**
 * 多语言切换
 */
public class LanguageUtils {

    // SharedPreferences
    public static final String LANGUAGE_CODE = "lowerCaseLanguageCode";
    public static final String COUNTRY_CODE = "upperCaseCountryCode";

    public static boolean setLanguage(Context context, Locale loc) {
        // A null locale returns false before anything is applied or saved.
        if (loc == null) return false;
        // 应用用户选择语言
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.locale = loc;
        res.updateConfiguration(config, res.getDisplayMetrics());
        // The codes are saved only after the Resources update, e.g. Locale("en", "US") stores "en"
        // and "US" under the two keys.
        AbSharedUtil.putString(LANGUAGE_CODE, loc.getLanguage());
        AbSharedUtil.putString(COUNTRY_CODE, loc.getCountry());
        LogUtils.d("setLanguage", "languageCode:" + config.locale.getLanguage() + "   countryCode:" + config
                .locale.getCountry() + "     DisplayLanguage:" + config.locale.getDisplayLanguage());
        return true;
    }

    public static Locale getLanguage(Context context) {
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        LogUtils.d("getLanguage", "languageCode:" + config.locale.getLanguage() + "   countryCode:" + config
                .locale.getCountry() + "     DisplayLanguage:" + config.locale.getDisplayLanguage());
        return config.locale;
    }

    public static void initLanguage(Context context) {
        String languageCode = AbSharedUtil.getString(LANGUAGE_CODE, "");
        String countryCode = AbSharedUtil.getString(COUNTRY_CODE, "");
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        // An empty saved language is treated as nothing saved; a saved language with an empty
        // country, e.g. "fr" and "", gives a language-only Locale.
        if (!TextUtils.isEmpty(languageCode)) {
            config.locale = new Locale(languageCode, countryCode == null ? "" : countryCode);
            res.updateConfiguration(config, res.getDisplayMetrics());
            LogUtils.d("initLanguage", "languageCode:" + config.locale.getLanguage() + "   countryCode:" + config
                    .locale.getCountry() + "     DisplayLanguage:" + config.locale.getDisplayLanguage());
        } else {
            // With nothing saved, a zh_TW locale is switched to zh_HK for these Resources only;
            // the change is not written to the saved keys.
            if (config.locale.equals(Locale.TAIWAN)) {
                config.locale = new Locale("zh", "HK");
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        }

    }

}
