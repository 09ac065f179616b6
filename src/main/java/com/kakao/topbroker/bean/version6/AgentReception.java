package com.kakao.topbroker.bean.version6;

import java.io.Serializable;

public class AgentReception implements Serializable {
    private static final long serialVersionUID = 1L;

    private String receptionId;
    private String receptionName;

    public String getReceptionId() {
        return receptionId;
    }

    public String getReceptionName() {
        return receptionName;
    }
}
