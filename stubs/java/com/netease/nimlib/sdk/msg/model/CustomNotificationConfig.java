// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served by any registry):
// per-command switches.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomNotificationConfig implements Serializable {
    public boolean enablePush = true;
    public boolean enableUnreadCount = true;
}
