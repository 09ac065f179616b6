package com.kakao.topbroker.bean.app;

import java.io.Serializable;

/**
 * Values from a scanned QR code, written through four setters. The class has no getters, so the
 * values are read only by serialization or reflection. The F_ fields keep that prefix in their
 * setter names too.
 */
public class QrcodeScanBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String F_BuildingKid;
    private String F_WeiXinBrokerKid;
    private String kid;
    private String type;

    public void setF_BuildingKid(String F_BuildingKid) {
        this.F_BuildingKid = F_BuildingKid;
    }

    public void setF_WeiXinBrokerKid(String F_WeiXinBrokerKid) {
        this.F_WeiXinBrokerKid = F_WeiXinBrokerKid;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }

    public void setType(String type) {
        this.type = type;
    }
}
