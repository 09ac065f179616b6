/*
 * Serializable wrapper that exposes one UISetting through a getter. The getter returns null until
 * the field is filled.
 */
package com.kakao.club.vo.setting;

import java.io.Serializable;

public class UISettingVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private UISetting uiSetting;

    public UISetting getUiSetting() {
        return uiSetting;
    }
}
