/*
 * Checks a date picked for one of three profile dates (birthday, start of working life, hire date)
 * against today and against the other two dates stored for the current user. Each check method
 * parses the string to milliseconds, rejects a future date, and then compares it with the stored
 * dates from getPersonTime. At the first broken rule it shows a toast and returns false; otherwise
 * it returns true. A stored date of 0 or less counts as unset, and the rule that uses it is
 * skipped.
 */
package com.common.support.utils;

import com.common.support.utils.module.PersonTime;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.telsarel.broker.R;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbStdDateUtils;
import com.dorvono.dorvono.utils.AbToast;

import java.util.Date;

public class AbTimeCheck {

    // 参加工作的时间必须小于、等于今天的时间
    // 参加工作的时间必须大于等于生日
    // 参加工作的时间必须小于等于入职时间


    // 入职时间必须小于、等于今天的时间
    // 入职时间必须大于等于生日
    // 入职时间必须大于等于参加工作的时间


    // 生日时间必须小于等于今天
    // 生日时间必须小于等于工作时间
    // 生日时间必须小于等于入职时间

    /*
    验证生日时间
     */
    public static boolean checkBirthDay(String workTime) {
        // 代表生日时间

        PersonTime personTime = getPersonTime();

        // Every later comparison uses this value in milliseconds since the epoch.
        long paseTime = AbStdDateUtils
                .parseStringToDate(workTime).getTime();

        // Only a date strictly after the current moment fails, so today's date passes.
        if (paseTime > new Date().getTime()) {
            // 生日时间必须小于等于今天
            AbToast.show(BaseLibConfig.getString(R.string.tb_time_pick_1));
            return false;
        }

        // Example: a picked birthday in 1990 with a stored working time in 1989 fails here with
        // toast 2. If the stored working time is 0, this rule is skipped.
        if (paseTime > personTime.getLongWorkTime() && personTime.getLongWorkTime() > 0) {
            AbToast.show(BaseLibConfig.getString(R.string.tb_time_pick_2));
            return false;
        }

        // Checks run in order and stop at the first failure, so only one toast is shown even when
        // several rules are broken.
        if (paseTime > personTime.getLongHireDate() && personTime.getLongHireDate() > 0) {
            AbToast.show(BaseLibConfig.getString(R.string.tb_time_pick_3));
            return false;
        }

        return true;
    }

    /*
    验证入职时间
     */
    public static boolean checkHireDate(String birthday) {
        // Same pattern as checkBirthDay, but here the stored dates are lower bounds: the given
        // date must not come before the working time or the birthday.
        PersonTime personTime = getPersonTime();

        long paseTime = AbStdDateUtils
                .parseStringToDate(birthday).getTime();

        if (paseTime > new Date().getTime()) {
            // 入职时间必须小于等于今天的时间
            AbToast.show(BaseLibConfig.getString(R.string.tb_time_pick_4));
            return false;
        }

        // The working-time rule is tested before the birthday rule, so it decides which message
        // appears when both are broken.
        if (paseTime < personTime.getLongWorkTime() && personTime.getLongWorkTime() > 0) {
            // 入职时间必须大于等于参加工作的时间
            AbToast.show(BaseLibConfig.getString(R.string.tb_time_pick_5));
            return false;
        }

        if (paseTime < personTime.getLongBirthday() && personTime.getLongBirthday() > 0) {
            // 入职时间必须大于等于生日
            AbToast.show(BaseLibConfig.getString(R.string.tb_time_pick_6));
            return false;
        }

        return true;
    }

    /**
     * The given date must not be in the future, must not come before the stored birthday, and must
     * not come after the stored hire date. Unset stored dates (0 or less) are ignored.
     */
    public static boolean checkWorkingTime(String workingTime) {
        PersonTime personTime = getPersonTime();

        long paseTime = AbStdDateUtils
                .parseStringToDate(workingTime).getTime();

        if (paseTime > new Date().getTime()) {
            // 参加工作的时间必须小于、等于今天的时间
            AbToast.show(BaseLibConfig.getString(R.string.tb_time_pick_7));
            return false;
        }

        if (paseTime < personTime.getLongBirthday() && personTime.getLongBirthday() > 0) {
            // 参加工作的时间必须大于等于生日
            AbToast.show(BaseLibConfig.getString(R.string.tb_time_pick_8));
            return false;
        }

        if (paseTime > personTime.getLongHireDate() && personTime.getLongHireDate() > 0) {
            // 参加工作的时间必须小于等于入职时间
            AbToast.show(BaseLibConfig.getString(R.string.tb_time_pick_9));
            return false;
        }

        return true;
    }



    /**
     * Builds a new PersonTime on each call from the user returned by AbUserCenter.getUser, so
     * every check sees the dates stored at that moment.
     */
    public static PersonTime getPersonTime() {
        BrokerDetailBean brokerDetailBean = AbUserCenter.getUser();

        PersonTime personTime = new PersonTime();
        personTime.setBirthday(brokerDetailBean.getBirthday());
        personTime.setHireDate(brokerDetailBean.getHireDate());
        personTime.setWorkingTime(brokerDetailBean.getWorkingTime());

        return personTime;
    }
}
