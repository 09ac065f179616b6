/*
 * Holds three date strings for a person (birth, start of work and hire at the service provider)
 * and gives each one as a millisecond value on demand, parsing with AbStdDateUtils at every call.
 */
package com.common.support.utils.module;

import android.text.TextUtils;

import com.dorvono.dorvono.utils.AbStdDateUtils;

/**
 * @descrption 时间
 */
public class PersonTime {
    private String birthday;//出生日期
    private String hireDate;//服务商入职时间
    private String workingTime;//参加工作时间

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHireDate() {
        return hireDate;
    }

    public void setHireDate(String hireDate) {
        this.hireDate = hireDate;
    }

    public String getWorkingTime() {
        return workingTime;
    }

    public void setWorkingTime(String workingTime) {
        this.workingTime = workingTime;
    }

    /**
     * A null or empty string gives 0 instead of a parsed date; the two getters below follow the
     * same rule.
     */
    public long getLongBirthday(){
        if(TextUtils.isEmpty(birthday))
            return 0;
        return AbStdDateUtils.parseStringToDate(birthday).getTime();
    }

    public long getLongWorkTime(){
        if(TextUtils.isEmpty(workingTime))
            return 0;
        return AbStdDateUtils.parseStringToDate(workingTime).getTime();
    }

    public long getLongHireDate(){
        if(TextUtils.isEmpty(hireDate))
            return 0;
        return AbStdDateUtils.parseStringToDate(hireDate).getTime();
    }
}
