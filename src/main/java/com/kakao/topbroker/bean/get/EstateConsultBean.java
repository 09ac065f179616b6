/*
 * Serializable consult form. customerName and remark can be read and written, while status and
 * customerPhones can only be read. Sex, city, customer id, the second phone list, price range,
 * room and intended area can only be written. The write-only fields are visible outside only
 * through serialization or reflection.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class EstateConsultBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String customerName;
    private boolean status;
    private List<PhonesBean> customerPhones;
    private String remark;
    private int customerSex;
    private int cityId;
    private int customerId;
    /**
     * customerPhones is readable while this list is write-only; the two are independent, and
     * nothing copies one into the other.
     */
    private List<PhonesBean> brokerCustomerPhones;
    private int minPrice;
    private int maxPrice;
    private String room;
    private String intentionalAreaId;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public boolean isStatus() {
        return status;
    }

    public List<PhonesBean> getCustomerPhones() {
        return customerPhones;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCustomerSex(int customerSex) {
        this.customerSex = customerSex;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setBrokerCustomerPhones(List<PhonesBean> brokerCustomerPhones) {
        this.brokerCustomerPhones = brokerCustomerPhones;
    }

    /**
     * Neither price setter checks order, so a minimum above the maximum, such as 300 and 200, is
     * stored unchanged.
     */
    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setIntentionalAreaId(String intentionalAreaId) {
        this.intentionalAreaId = intentionalAreaId;
    }
}
