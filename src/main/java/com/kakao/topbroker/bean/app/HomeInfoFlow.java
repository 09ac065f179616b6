package com.kakao.topbroker.bean.app;

import java.io.Serializable;

public class HomeInfoFlow implements Serializable {
    private static final long serialVersionUID = 1L;

    private String infoFlowDetailDTOS;

    public String getInfoFlowDetailDTOS() {
        return infoFlowDetailDTOS;
    }
}
