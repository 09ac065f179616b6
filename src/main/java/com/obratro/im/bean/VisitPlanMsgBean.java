/*
 * Serializable message body for a visit plan: a list of GuideHouseInfoBean entries plus a
 * date-time label, exposed as public fields.
 */
package com.obratro.im.bean;

import com.kakao.topbroker.bean.version6.GuideHouseInfoBean;

import java.io.Serializable;
import java.util.List;

public class VisitPlanMsgBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<GuideHouseInfoBean> guideHouseInfos;
    public String guideDateTimeLabel;
}
