package com.kakao.second.bean;

import java.io.Serializable;

public class AllSourceHouseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String networkResult;
    private String projectResult;

    public String getNetworkResult() {
        return networkResult;
    }

    public String getProjectResult() {
        return projectResult;
    }
}
