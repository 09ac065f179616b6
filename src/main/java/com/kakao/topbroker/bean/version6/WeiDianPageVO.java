/*
 * Serializable page payload that pairs a list of HomeAppConfig entries with a list of LabelBean
 * entries. There are getters only, so both lists are null unless filled reflectively, such as by
 * deserialization.
 */
package com.kakao.topbroker.bean.version6;

import com.kakao.topbroker.bean.app.HomeAppConfig;
import com.kakao.topbroker.bean.get.LabelBean;

import java.io.Serializable;
import java.util.List;

public class WeiDianPageVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<HomeAppConfig> systemAppConfigVOS;
    private List<LabelBean> labelDetailVOs;

    public List<HomeAppConfig> getSystemAppConfigVOS() {
        return systemAppConfigVOS;
    }

    public List<LabelBean> getLabelDetailVOs() {
        return labelDetailVOs;
    }
}
