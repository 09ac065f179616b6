/*
 * Service flow response: a prefType code, the card texts in PrefCardInfo and a list of
 * ServiceFlowNodeBean nodes, all public fields.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;
import java.util.List;

public class KberServiceFlowResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public int prefType;
    public PrefCardInfo prefCardInfo;
    public List<ServiceFlowNodeBean> serviceFlowNodeInfos;

    /** 需求卡片上三个数据块的名称和单位 */
    public static class PrefCardInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Name and unit fields come in pairs, one pair per block, and each is null until set.
         */
        public String firstBlockName;
        public String firstBlockUnit;
        public String secondBlockName;
        public String secondBlokcUnit;
        public String thirdBlockName;
        public String thirdBlockUnit;
    }
}
