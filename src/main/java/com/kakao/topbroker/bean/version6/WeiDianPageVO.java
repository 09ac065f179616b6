package com.kakao.topbroker.bean.version6;

import java.io.Serializable;
import java.util.List;

public class WeiDianPageVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Object> systemAppConfigVOS;

    public List<Object> getSystemAppConfigVOS() {
        return systemAppConfigVOS;
    }
}
