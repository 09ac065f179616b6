package com.kakao.topbroker.bean.get.customdetail;

import java.io.Serializable;
import java.util.List;

public class BrokerCustomer4AppVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private BrokerCustomerDTOBean brokerCustomerDTO;
    private Object /*chain:getFollowType,getRemark,getCreateTime*/ brokerFollow4DetailDTO;
    private List<Object> customerDemandVOList;
    private String travelCooperationVOs;
    private String sendHouseDTOs;

    public BrokerCustomerDTOBean getBrokerCustomerDTO() {
        return brokerCustomerDTO;
    }

    public Object /*chain:getFollowType,getRemark,getCreateTime*/ getBrokerFollow4DetailDTO() {
        return brokerFollow4DetailDTO;
    }

    public List<Object> getCustomerDemandVOList() {
        return customerDemandVOList;
    }

    public String getTravelCooperationVOs() {
        return travelCooperationVOs;
    }

    public String getSendHouseDTOs() {
        return sendHouseDTOs;
    }
}
