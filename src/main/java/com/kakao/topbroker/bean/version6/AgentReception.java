package com.kakao.topbroker.bean.version6;

import java.io.Serializable;

public class AgentReception implements Serializable {
    private static final long serialVersionUID = 1L;

    private int receptionId;
    private String receptionName;
    private String text;

    public int getReceptionId() {
        return receptionId;
    }

    public String getReceptionName() {
        return receptionName;
    }

    public String getText() {
        return text;
    }
}
