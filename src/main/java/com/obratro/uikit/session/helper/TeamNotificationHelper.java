/*
 * Builds the team notification label from the cached team name for tid plus a fixed suffix; the
 * sender and attachment do not change the text.
 */
package com.obratro.uikit.session.helper;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.obratro.im.cache.TeamDataCache;

/**
 * 群通知消息的显示文字
 */
public class TeamNotificationHelper {

    // 云信替身的群通知不带通知类型，显示为“群名: [群通知]”
    public static String getTeamNotificationText(String tid, String fromAccount, NotificationAttachment attachment) {
        return TeamDataCache.getInstance().getTeamName(tid) + ": [群通知]";
    }
}
