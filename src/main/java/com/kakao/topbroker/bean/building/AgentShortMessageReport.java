/*
 * Read-only answer carrying whether a short message should be sent, the phone number to send it to
 * and the message text.
 */
package com.kakao.topbroker.bean.building;

import java.io.Serializable;

public class AgentShortMessageReport implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean doSend;
    private String contactPhone;
    private String message;

    public boolean isDoSend() {
        return doSend;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getMessage() {
        return message;
    }
}
