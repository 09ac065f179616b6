/*
 * Notification summary: an int unread count and the newest NotifyVO, read only through getters.
 */
package com.kakao.club.vo.notify;

import java.io.Serializable;

public class LatestNotify implements Serializable {
    private static final long serialVersionUID = 1L;

    private int unreadCount;
    private NotifyVO lastNotify;

    public int getUnreadCount() {
        return unreadCount;
    }

    public NotifyVO getLastNotify() {
        return lastNotify;
    }
}
