/*
 * Read-only client display data: a name, a picture address and a messaging uid, each null until
 * filled.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class ClientInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String clientName;
    private String clientNimUid;
    private String picUrl;

    public String getClientName() {
        return clientName;
    }

    public String getClientNimUid() {
        return clientNimUid;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
