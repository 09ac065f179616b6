/*
 * Carries one public flag that callers read and set directly, starting false.
 */
package com.kakao.topbroker.vo;

public class BrowserSettingData {
    /** 默认不开启刷新功能 */
    public boolean swipeRefreshEnable = false;
}
