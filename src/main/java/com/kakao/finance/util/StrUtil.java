/*
 * Formats wallet amounts to two decimals and groups card numbers in blocks of four for display.
 * Both methods are static and keep no state.
 */
package com.kakao.finance.util;

import java.text.DecimalFormat;

/**
 * 钱包金额、银行卡号的显示
 */
public class StrUtil {

    /**
     * 金额保留两位小数：1234.5 显示为 1234.50
     */
    public static String formatMoney(double money) {
        // DecimalFormat uses the default locale's symbols and half-even rounding, so the decimal
        // separator can differ by locale; -3 shows as -3.00.
        return new DecimalFormat("0.00").format(money);
    }

    /**
     * 银行卡号每 4 位空一格：6222020200112233 显示为 6222 0202 0011 2233
     */
    public static String formatBankCardNo(String cardNo) {
        if (cardNo == null) {
            return "";
        }
        // Spaces are dropped first, so an already grouped number regroups the same way; an
        // 11-digit "62220202001" becomes "6222 0202 001".
        String digits = cardNo.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }
}
