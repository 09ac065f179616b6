package com.kakao.topbroker.bean.version6;

import com.kakao.topbroker.bean.app.HomeAppConfig;

import java.io.Serializable;
import java.util.List;

public class WeiDianPageVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<HomeAppConfig> systemAppConfigVOS;
    private String labelDetailVOs;

    public List<HomeAppConfig> getSystemAppConfigVOS() {
        return systemAppConfigVOS;
    }

    public String getLabelDetailVOs() {
        return labelDetailVOs;
    }
}
