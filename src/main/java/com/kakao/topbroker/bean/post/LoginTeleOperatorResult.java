/*
 * Read-only result of an operator login step: a request id, a code and a description. All three
 * are strings filled by direct field writes.
 */
package com.kakao.topbroker.bean.post;

import java.io.Serializable;

public class LoginTeleOperatorResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private String requestId;
    private String originCode;
    private String desc;

    public String getRequestId() {
        return requestId;
    }

    public String getOriginCode() {
        return originCode;
    }

    public String getDesc() {
        return desc;
    }
}
