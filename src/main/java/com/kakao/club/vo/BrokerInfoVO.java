/*
 * Describes a broker for display, with profile flags, and picks the name to show from alias and
 * name.
 */
package com.kakao.club.vo;

import android.text.TextUtils;

import java.io.Serializable;

public class BrokerInfoVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public String aliasName;
    public String image;
    public boolean isKber;
    public boolean isStar;
    public String name;
    public String storeName;
    public String brokerId;

    /**
     * 有备注名显示备注名，否则显示名字
     */
    public String getShowName() {
        // TextUtils.isEmpty treats null and "" alike, so aliasName "" with name "A" gives "A";
        // when both are null the result is null.
        return TextUtils.isEmpty(aliasName) ? name : aliasName;
    }
}
