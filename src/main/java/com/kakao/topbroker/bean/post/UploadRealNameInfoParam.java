/*
 * Holds a broker id with an identity card number and a real name. All three are set-only, and no
 * format check is applied.
 */
package com.kakao.topbroker.bean.post;

import java.io.Serializable;

public class UploadRealNameInfoParam implements Serializable {
    private static final long serialVersionUID = 1L;

    private int brokerId;
    private String idcardNumber;
    private String realName;

    public void setBrokerId(int brokerId) {
        this.brokerId = brokerId;
    }

    public void setIdcardNumber(String idcardNumber) {
        this.idcardNumber = idcardNumber;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
