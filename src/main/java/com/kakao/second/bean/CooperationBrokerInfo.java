/*
 * Read-only serializable broker profile with a picture URL, name, company, long brokerId, phone,
 * the string ids nimUid and easemobId, and the activeNimBroker flag. With getters only, a default
 * instance returns null strings, 0 and false.
 */
package com.kakao.second.bean;

import java.io.Serializable;

public class CooperationBrokerInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String picUrl;
    private String brokerName;
    private String companyName;
    private long brokerId;
    private String nimUid;
    private String easemobId;
    private boolean activeNimBroker;
    private String phone;

    public String getPicUrl() {
        return picUrl;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public long getBrokerId() {
        return brokerId;
    }

    public String getNimUid() {
        return nimUid;
    }

    public String getEasemobId() {
        return easemobId;
    }

    public boolean isActiveNimBroker() {
        return activeNimBroker;
    }

    public String getPhone() {
        return phone;
    }
}
