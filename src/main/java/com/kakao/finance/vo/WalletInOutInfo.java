/*
 * Read-only serializable record of one wallet entry: a title, order number, type, two timestamps
 * kept as strings, and a long amount. No method in the class writes a field, so a default instance
 * returns null strings and an amount of 0.
 */
package com.kakao.finance.vo;

import java.io.Serializable;

public class WalletInOutInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String createTime;
    private String orderNum;
    private String type;
    private String updateTime;
    private long amount;

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public long getAmount() {
        return amount;
    }
}
