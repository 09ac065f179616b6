/*
 * Read-only bundle of customer counts and one followed customer's details: several int counts, a
 * half customer's id, name and phone, and a follow name, remark, time and count. No setters exist.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class TopsCustomerDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A String id, while followCustomerId below is an int.
     */
    private String halfCustomerId;
    private int followCustomerId;
    private int customerCount;
    private int addCustomerCount;
    private int need2AddCount;
    private int perfectCount;
    private int need2UpdCount;
    private int localPerfectCount;
    private String halfCustomerName;
    private String halfCustomerPhone;
    private boolean isTotalFollowed;
    /**
     * followCount is text, unlike the int counts above, so it cannot be summed with them without
     * parsing.
     */
    private String followCount;
    private String followCustomerName;
    private String followRemark;
    private String followTime;

    public String getHalfCustomerId() {
        return halfCustomerId;
    }

    public int getFollowCustomerId() {
        return followCustomerId;
    }

    public int getCustomerCount() {
        return customerCount;
    }

    public int getAddCustomerCount() {
        return addCustomerCount;
    }

    public int getNeed2AddCount() {
        return need2AddCount;
    }

    public int getPerfectCount() {
        return perfectCount;
    }

    public int getNeed2UpdCount() {
        return need2UpdCount;
    }

    public int getLocalPerfectCount() {
        return localPerfectCount;
    }

    public String getHalfCustomerName() {
        return halfCustomerName;
    }

    public String getHalfCustomerPhone() {
        return halfCustomerPhone;
    }

    /**
     * The doubled prefix makes JavaBeans introspection derive the property name isTotalFollowed
     * from this getter, which matches the field.
     */
    public boolean isIsTotalFollowed() {
        return isTotalFollowed;
    }

    public String getFollowCount() {
        return followCount;
    }

    public String getFollowCustomerName() {
        return followCustomerName;
    }

    public String getFollowRemark() {
        return followRemark;
    }

    public String getFollowTime() {
        return followTime;
    }
}
