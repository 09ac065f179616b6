/*
 * Serializable message menu entry with unread count, name, business type and update time. The
 * first three are settable, while updateTime is read-only.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class MessageMenu implements Serializable {
    private static final long serialVersionUID = 1L;

    private int unreadCount;
    private String menuName;
    private int bizType;
    private String updateTime;

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * No bound check, so a negative count such as -1 is stored as is.
     */
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
