/*
 * Serializable wallet entry with title, creation time and type strings, plus a long amount and a
 * long id. Its creation time suits TimeUtils.formatDayTime and formatYearTime only in the
 * yyyy-MM-dd HH:mm:ss form; any other form comes back unchanged.
 */
package com.kakao.finance.vo;

import java.io.Serializable;

public class WalletInOut implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String createTime;
    private String type;
    private long amount;
    private long id;

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getType() {
        return type;
    }

    public long getAmount() {
        return amount;
    }

    public long getId() {
        return id;
    }
}
