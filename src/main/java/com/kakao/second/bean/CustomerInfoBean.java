/*
 * Serializable customer profile with an id, name, gender, level, picture URL and a list of
 * PhonesBean phones. Every field has a getter and a setter except customerLevel, which can only be
 * read.
 */
package com.kakao.second.bean;

import com.kakao.topbroker.bean.get.PhonesBean;

import java.io.Serializable;
import java.util.List;

public class CustomerInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int customerId;
    private String customerName;
    /**
     * An Integer, so it stays null until it is set. customerLevel, by contrast, is a primitive int
     * that defaults to 0.
     */
    private Integer customerGender;
    private int customerLevel;
    private String picUrl;
    private List<PhonesBean> customerPhone;

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public Integer getCustomerGender() {
        return customerGender;
    }

    public void setCustomerGender(Integer customerGender) {
        this.customerGender = customerGender;
    }

    public int getCustomerLevel() {
        return customerLevel;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public List<PhonesBean> getCustomerPhone() {
        return customerPhone;
    }

    /**
     * The caller's list reference is stored as is, so later changes to that list show through this
     * bean, and null is accepted.
     */
    public void setCustomerPhone(List<PhonesBean> customerPhone) {
        this.customerPhone = customerPhone;
    }
}
