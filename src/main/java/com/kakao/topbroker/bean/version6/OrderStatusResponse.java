/*
 * Order status reply with order id, status code and prefId as public fields, 0 when absent.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;

public class OrderStatusResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public int orderStatus;
    public long prefId;
}
