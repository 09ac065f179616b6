// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served by any registry):
// the robots of the app (none are registered on this device: there is no server to define them).
package com.netease.nimlib.sdk.robot;

import com.netease.nimlib.sdk.robot.model.NimRobotInfo;

import java.util.List;

public interface RobotService {
    List<NimRobotInfo> getAllRobots();
}
