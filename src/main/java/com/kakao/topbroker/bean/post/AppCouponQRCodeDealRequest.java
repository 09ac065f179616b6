package com.kakao.topbroker.bean.post;

import java.io.Serializable;

public class AppCouponQRCodeDealRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    private int brokerId;
    private String customerId;
    private String userCouponUseId;

    public void setBrokerId(int brokerId) {
        this.brokerId = brokerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setUserCouponUseId(String userCouponUseId) {
        this.userCouponUseId = userCouponUseId;
    }
}
