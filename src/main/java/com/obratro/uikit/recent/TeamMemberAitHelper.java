/*
 * Reads and clears an "ait" marker in a recent contact's extension map, and formats the alert
 * prefix for such contacts.
 */
package com.obratro.uikit.recent;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Map;

/**
 * 群聊@提醒：被@的消息记在最近联系人的扩展字段里
 */
public class TeamMemberAitHelper {

    private static final String KEY_AIT = "ait";

    public static boolean hasAitExtension(RecentContact recentContact) {
        Map<String, Object> ext = recentContact.getExtension();
        // Only the presence of the key matters, not its value; a null map means no marker.
        return ext != null && ext.containsKey(KEY_AIT);
    }

    public static void clearRecentContactAited(RecentContact recentContact) {
        Map<String, Object> ext = recentContact.getExtension();
        if (ext != null) {
            ext.remove(KEY_AIT);
            // The edited map is passed back through setExtension.
            recentContact.setExtension(ext);
        }
    }

    public static String getAitAlertString(String content) {
        // "hello" becomes "[有人@你] hello".
        return "[有人@你] " + content;
    }
}
