package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class ResultApplyItemsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String customerName;
    private List<PhonesBean> brokerCustomerPhone;
    private String buildingName;
    private String processName;
    private String updateTime;

    public String getCustomerName() {
        return customerName;
    }

    public List<PhonesBean> getBrokerCustomerPhone() {
        return brokerCustomerPhone;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getProcessName() {
        return processName;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
