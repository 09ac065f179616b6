/*
 * Masks chosen characters of a phone number with '*' when the current user's outlet setting says
 * customer phones are hidden.
 */
package com.kakao.topbroker.support.utils;

import com.common.support.utils.AbUserCenter;
import com.dorvono.dorvono.utils.AbStringUtils;

public  class PhoneInvisibleUtils {

    // 获取电话号码隐藏工具
    public static String getInvisiblePhone(String phoneNum) {
        if (AbUserCenter.getUser().getOutletIsCustomerPhoneInvisible() == 0) { // 不需要隐藏
            return phoneNum;
        }
        String ruleStr = AbUserCenter.getUser().getOutletCustomerPhoneInvisibleRule();
        // The rule lists 1-based positions separated by commas; e.g. "4,5,6,7" turns "13812345678"
        // into "138****5678", and positions outside 1..length are skipped.
        String[] rules = ruleStr.split(",");
        StringBuffer buffer = new StringBuffer(phoneNum);
        if (rules.length > 0) {
            for (String rule : rules) {
                int index = AbStringUtils.toInt(rule);
                if (index < 1 || index > buffer.length()) {
                    continue;
                }
                buffer.replace(index - 1, index, "*");
            }
        }
        return buffer.toString();
    }

}
