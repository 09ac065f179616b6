/*
 * A guide record with its times kept as Strings and its houses as GuideHouseInfoBean entries; the
 * list is null until assigned.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;
import java.util.List;

public class GuideInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<GuideHouseInfoBean> guideHouseInfos;
    public String createTime;
    public String guideTime;
}
