/*
 * Carries three ids: a broker, a customer and a coupon use, all set-only. They are primitive ints,
 * so an unset id stays 0 and cannot be told apart from an explicit 0.
 */
package com.kakao.topbroker.bean.post;

import java.io.Serializable;

public class AppCouponQRCodeDealRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    private int brokerId;
    private int customerId;
    private int userCouponUseId;

    public void setBrokerId(int brokerId) {
        this.brokerId = brokerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setUserCouponUseId(int userCouponUseId) {
        this.userCouponUseId = userCouponUseId;
    }
}
