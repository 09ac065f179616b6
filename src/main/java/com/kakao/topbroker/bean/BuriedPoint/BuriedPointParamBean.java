/*
 * Holds the parameters of one tracking event, such as event and type ids, client info, the page
 * stayed on, the stay time, an open id and a device code. Callers fill it only through setters;
 * the class has no getters, so its values leave the object only through serialization or
 * reflection.
 */
package com.kakao.topbroker.bean.BuriedPoint;

import java.io.Serializable;

public class BuriedPointParamBean implements Serializable {
    /**
     * Fixed at 1, so Java serialization does not derive the id from the class shape; adding or
     * removing fields keeps old serialized copies readable, with missing fields left at their
     * defaults.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Int fields never set stay 0, so a zero id here cannot be told apart from one that was never
     * set.
     */
    private int eventTypeId;
    private int eventId;
    private String clientInfo;
    private int eventParamId;
    private String residencePage;
    private int residenceTime;
    private String openId;
    private String deviceCode;

    public void setEventTypeId(int eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setClientInfo(String clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setEventParamId(int eventParamId) {
        this.eventParamId = eventParamId;
    }

    public void setResidencePage(String residencePage) {
        this.residencePage = residencePage;
    }

    public void setResidenceTime(int residenceTime) {
        this.residenceTime = residenceTime;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }
}
