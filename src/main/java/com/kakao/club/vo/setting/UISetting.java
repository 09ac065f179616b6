/*
 * Serializable settings that hold a broker festival flag and its column id. Only getters exist, so
 * the values stay false and null unless something fills them reflectively, for example during
 * deserialization.
 */
package com.kakao.club.vo.setting;

import java.io.Serializable;

public class UISetting implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean brokerFestival;
    private String brokerFestivalColumnId;

    public boolean isBrokerFestival() {
        return brokerFestival;
    }

    public String getBrokerFestivalColumnId() {
        return brokerFestivalColumnId;
    }
}
