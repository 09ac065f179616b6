/*
 * Read-only holder for a message's type, detail id, parameter and extra text; it has no setters or
 * constructor, so its fields are filled only reflectively and otherwise read null.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;

public class JpushMessageBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String msgtype;
    private String msgDetailId;
    private String F_Param;
    private String extra;

    public String getMsgtype() {
        return msgtype;
    }

    public String getMsgDetailId() {
        return msgDetailId;
    }

    public String getF_Param() {
        return F_Param;
    }

    public String getExtra() {
        return extra;
    }
}
