/*
 * Gathers the parts of one broker customer view: the customer record, a follow detail, demand
 * entries, cooperation entries and sent-house entries. Each getter returns the stored object or
 * list directly, or null when unset, so callers must null-check each part on its own.
 */
package com.kakao.topbroker.bean.get.customdetail;

import com.kakao.topbroker.bean.get.CooperationBean;
import com.kakao.topbroker.bean.get.CustomerFollowDetailBean;

import java.io.Serializable;
import java.util.List;

public class BrokerCustomer4AppVO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Holds the BrokerCustomerDTOBean defined in this same package.
     */
    private BrokerCustomerDTOBean brokerCustomerDTO;
    private CustomerFollowDetailBean brokerFollow4DetailDTO;
    private List<CustomerDemandVOListBean> customerDemandVOList;
    private List<CooperationBean> travelCooperationVOs;
    private List<SendHouseDTOsBean> sendHouseDTOs;

    public BrokerCustomerDTOBean getBrokerCustomerDTO() {
        return brokerCustomerDTO;
    }

    public CustomerFollowDetailBean getBrokerFollow4DetailDTO() {
        return brokerFollow4DetailDTO;
    }

    public List<CustomerDemandVOListBean> getCustomerDemandVOList() {
        return customerDemandVOList;
    }

    public List<CooperationBean> getTravelCooperationVOs() {
        return travelCooperationVOs;
    }

    public List<SendHouseDTOsBean> getSendHouseDTOs() {
        return sendHouseDTOs;
    }
}
