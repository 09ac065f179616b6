// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served by any registry):
// how new messages are announced in the status bar (kept; no remote messages arrive here).
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
    public boolean ring = true;
    public boolean titleOnlyShowAppName = false;
    public boolean notificationFolded = true;
}
