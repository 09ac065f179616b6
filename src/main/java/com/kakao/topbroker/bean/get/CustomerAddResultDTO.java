/*
 * Holds a single int customerId that nothing here assigns, so only deserialization or reflection
 * can set it.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class CustomerAddResultDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private int customerId;

    public int getCustomerId() {
        return customerId;
    }
}
