/*
 * Formats a customer's display name. A one-character name gets a localized gender title appended,
 * and any other name is shown as AbStringUtils.nullOrString returns it. The TextView setter and
 * the String getter apply the same rule. Gender 1 maps to the man title, 2 to the woman title, and
 * any other value to both titles joined by "/".
 */
package com.kakao.topbroker.support.utils;

import android.widget.TextView;

import com.kakao.topbroker.R;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbStringUtils;

public class AbNameAndGenderUtils {
    /**
     * 客户姓名加性别显示
     * 如果客户名是一个字则客户名后加上性别称呼
     *
     * @param textView
     * @param name
     * @param gender
     */
    public static void setTextViewCustomerName(TextView textView, String name, int gender) {
        // A null name skips the suffix branch. For example, a one-character name with gender 2
        // becomes that character plus the woman title.
        if (name != null && name.length() == 1) {
            textView.setText(AbStringUtils.nullOrString(name) + getGenderStr(gender));
        } else {
            textView.setText(AbStringUtils.nullOrString(name));
        }
    }

    /**
     * 获取客户姓名加性别
     * 如果客户名是一个字则客户名后加上性别称呼
     *
     * @param name
     * @param gender
     * @return
     */
    public static String getCustomerGenderStr(String name, int gender) {
        if (name != null && name.length() == 1) {
            return AbStringUtils.nullOrString(name) + getGenderStr(gender);
        } else {
            return AbStringUtils.nullOrString(name);
        }
    }

    /**
     * 获取性别称呼文本内容
     *
     * @param gender 性别
     * @return 性别称呼文本内容
     */
    public static String getGenderStr(int gender) {
        switch (gender) {
            case 1:
                return BaseLibConfig.getString(R.string.sys_man);
            case 2:
                return BaseLibConfig.getString(R.string.sys_woman);
            default:
                // Unknown gender values, including 0, produce the combined "man/woman" title.
                return BaseLibConfig.getString(R.string.sys_man) + "/" + BaseLibConfig.getString(R.string.sys_woman);
        }
    }
}
