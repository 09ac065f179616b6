package com.obratro.im.bean;

import java.io.Serializable;
import java.util.List;

public class VisitPlanMsgBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<Object> guideHouseInfos;
    public String guideDateTimeLabel;
}
