/*
 * One house row in a guide record: a selection flag plus name and info labels, all public fields.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;

public class GuideHouseInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean isSelected;
    public String houseNameLabel;
    public String houseInfoLabel;
}
