/*
 * Holds one customer's details and exposes them twice, as plain bean getters and setters and as
 * the CustomerViewItem accessors. Both sets read and write the same fields, so a change made
 * through either one is seen through the other.
 */
package com.kakao.topbroker.control.recommend.model;

import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.support.view.customerView.CustomerViewItem;

import java.util.List;

public class RecommendCustomerViewItem implements CustomerViewItem {

    private long id;
    private String name;
    private String phone;
    /**
     * Starts at 1, so both sex getters report 1 until a caller sets another value.
     */
    private int sex = 1;
    private String remark;
    private List<PhonesBean> phonesBeans;
    /**
     * Starts as +86, but setPhonePrefix and setCustomerItemPhonePrefix can still store null, which
     * the interface getter covers.
     */
    private String phonePrefix = "+86";
    // 1 hides the report entry
    private int needCompleted;

    private String picUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPhonePrefix() {
        return phonePrefix;
    }

    public void setPhonePrefix(String phonePrefix) {
        this.phonePrefix = phonePrefix;
    }

    public int getNeedCompleted() {
        return needCompleted;
    }

    public void setNeedCompleted(int needCompleted) {
        this.needCompleted = needCompleted;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    @Override
    public String getCustomerItemPicUrl() {
        return picUrl;
    }

    @Override
    public void setCustomerItemPicUrl(String url) {
        this.picUrl = url;
    }

    @Override
    public String getCustomerItemName() {
        return name;
    }

    @Override
    public void setCustomerItemName(String name) {
        this.name = name;
    }

    @Override
    public String getCustomerItemPhone() {
        return phone;
    }

    @Override
    public void setCustomerItemPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String getCustomerItemPhonePrefix() {
        // Falls back to +86 when the prefix was set to null, while getPhonePrefix returns the raw
        // null.
        return phonePrefix == null ? "+86" : phonePrefix;
    }

    @Override
    public void setCustomerItemPhonePrefix(String phonePrefix) {
        this.phonePrefix = phonePrefix;
    }

    @Override
    public String getCustomerItemRemark() {
        return remark;
    }

    @Override
    public void setCustomerItemRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public int getCustomerItemSex() {
        return sex;
    }

    @Override
    public void setCustomerItemSex(int sex) {
        this.sex = sex;
    }

    @Override
    public boolean isCustomerItemHideReport() {
        // Only the exact value 1 hides the report; 0, 2 or any other value shows it.
        return needCompleted == 1;
    }

    @Override
    public void setCustomerItemHideReport(boolean hide) {
        // Stores 1 for hide and 0 for show, so isCustomerItemHideReport reads back the same
        // boolean.
        needCompleted = hide ? 1 : 0;
    }
}
