// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served by any registry):
// a robot account.
package com.netease.nimlib.sdk.robot.model;

public interface NimRobotInfo {
    String getAccount();

    String getName();
}
