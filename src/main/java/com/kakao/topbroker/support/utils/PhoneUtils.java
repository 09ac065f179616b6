/*
 * Masks the middle of a phone number for display.
 */
package com.kakao.topbroker.support.utils;

/**
 * 手机号显示
 */
public class PhoneUtils {

    /**
     * 隐藏手机号中间四位：13812345678 显示为 138****5678；不足 7 位的原样返回
     */
    public static String hidePhoneSecret(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        // Centres the four stars: 11 digits give a start of 3, and 8 digits give 2, so 12345678
        // becomes 12****78.
        int start = (phone.length() - 4) / 2;
        return phone.substring(0, start) + "****" + phone.substring(start + 4);
    }
}
