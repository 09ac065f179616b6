package com.kakao.club.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.telsarel.broker.R;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 社区字符串工具
 */
public class StringUtil {

    /**
     * 备注名允许的字符：中文、字母、数字、下划线和空格
     */
    private static final Pattern NORMAL_CHARS = Pattern.compile("[\\u4e00-\\u9fa5a-zA-Z0-9_ ]*");

    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * null、空串或 "null" 都算空（服务端有时返回字符串 "null"）
     */
    public static boolean isNullOrEmpty(String str) {
        return isNull(str) || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isListNoNull(List<?> list) {
        return list != null && !list.isEmpty();
    }

    public static String getNotNullString(String str) {
        return str == null ? "" : str;
    }

    public static boolean equals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /**
     * 含有特殊字符时提示并返回 true
     */
    public static boolean hasSpecialChar(Context context, String str) {
        if (str == null || NORMAL_CHARS.matcher(str).matches()) {
            return false;
        }
        Toast.makeText(context, R.string.club_special_char_tip, Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * 收藏的系统卡片类型文字（类型见 PublicUtils.getPreviousPostType）
     */
    public static String getSystemCardTypeString(Context context, int type) {
        switch (type) {
            case PublicUtils.COLLECT_SYSTEM_NOTICE:
                return context.getString(R.string.club_system_notice);
            case PublicUtils.COLLECT_SYSTEM_HOTHOUSE:
                return context.getString(R.string.club_system_hothouse);
            case PublicUtils.COLLECT_SYSTEM_MESSAGE:
                return context.getString(R.string.club_system_message);
            case PublicUtils.COLLECT_SYSTEM_ACTIVITY:
                return context.getString(R.string.club_system_activity);
            default:
                return "";
        }
    }

    /**
     * 点赞、评论数：过万显示为 "1.2万"，负数按 0
     */
    public static String getCountStr(int count) {
        if (count <= 0) {
            return "0";
        }
        if (count < 10000) {
            return String.valueOf(count);
        }
        int tenth = count / 1000;
        return tenth % 10 == 0 ? tenth / 10 + "万" : tenth / 10 + "." + tenth % 10 + "万";
    }

    /**
     * 名字的首字母（大写）：汉字取拼音首字母，非字母的都归到 "#"
     */
    public static String getFirstChar(String name) {
        if (isNull(name)) {
            return "#";
        }
        char c = name.trim().charAt(0);
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin != null && pinyin.length > 0 && pinyin[0].length() > 0) {
            c = pinyin[0].charAt(0);
        }
        String first = String.valueOf(c).toUpperCase();
        return first.matches("[A-Z]") ? first : "#";
    }

    /**
     * "#话题#" 去掉首尾的 #，作为话题标签显示
     */
    public static String getTopicTagString(String topic) {
        String tag = getNotNullString(topic).trim();
        if (tag.length() >= 2 && tag.startsWith("#") && tag.endsWith("#")) {
            tag = tag.substring(1, tag.length() - 1);
        }
        return tag;
    }
}
