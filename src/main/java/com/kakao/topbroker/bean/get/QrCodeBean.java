/*
 * Read-only group of String values plus one int flag for a QR code.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class QrCodeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String buildingId;
    private String weiXinBrokerId;
    private String kId;
    private String type;
    private int isBgyCustomer;
    private String qrCode;

    public String getBuildingId() {
        return buildingId;
    }

    public String getWeiXinBrokerId() {
        return weiXinBrokerId;
    }

    /**
     * The getter keeps a lowercase k, so JavaBeans introspection reads the property as kId, which
     * matches the field.
     */
    public String getkId() {
        return kId;
    }

    public String getType() {
        return type;
    }

    public int getIsBgyCustomer() {
        return isBgyCustomer;
    }

    public String getQrCode() {
        return qrCode;
    }
}
