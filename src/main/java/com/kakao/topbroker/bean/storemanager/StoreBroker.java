/*
 * A store's broker entry with an id, owner and manager flags, name, letter, phone, role and
 * picture; the manager flag is derived from the role whenever setBrokerRole is called.
 */
package com.kakao.topbroker.bean.storemanager;

import java.io.Serializable;

public class StoreBroker implements Serializable {
    private static final long serialVersionUID = 1L;

    private long brokerId;
    private boolean storeOwner;
    private boolean manager;
    private String brokerName;
    private String letter;
    private String phone;
    private int brokerRole;
    private String picUrl;

    public long getBrokerId() {
        return brokerId;
    }

    public boolean isStoreOwner() {
        return storeOwner;
    }

    public boolean isManager() {
        return manager;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getPhone() {
        return phone;
    }

    public int getBrokerRole() {
        return brokerRole;
    }

    /** role 2 is the store's manager: the tag and the menu read manager */
    public void setBrokerRole(int brokerRole) {
        this.brokerRole = brokerRole;
        // Only this setter updates manager, so a role filled in without it leaves the flag as it
        // was; setting role 3 after 2 clears it to false, and storeOwner is never touched.
        this.manager = brokerRole == 2;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
