/*
 * Public fields naming a customer, a prefId, a house id and that house's type.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;

public class SendHosueParam implements Serializable {
    private static final long serialVersionUID = 1L;

    public long customerId;
    public long prefId;
    public long houseId;
    public String houseType;
}
