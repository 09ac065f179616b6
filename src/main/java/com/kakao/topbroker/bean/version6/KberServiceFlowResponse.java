package com.kakao.topbroker.bean.version6;

import java.io.Serializable;
import java.util.List;

public class KberServiceFlowResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public int prefType;
    public String prefCardInfo;
    public List<ServiceFlowNodeBean> serviceFlowNodeInfos;
}
