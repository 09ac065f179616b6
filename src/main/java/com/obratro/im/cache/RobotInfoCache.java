/*
 * Finds a robot profile by account by scanning RobotService's list on every call. Nothing is
 * stored here, so each lookup reflects what getAllRobots returns at that moment.
 */
package com.obratro.im.cache;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.robot.RobotService;
import com.netease.nimlib.sdk.robot.model.NimRobotInfo;

/**
 * 机器人资料：从 SDK 取应用的机器人账号
 */
public class RobotInfoCache {

    private static final RobotInfoCache instance = new RobotInfoCache();

    public static RobotInfoCache getInstance() {
        return instance;
    }

    /**
     * 账号是机器人时返回它的资料，否则 null
     */
    public NimRobotInfo getRobotByAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        // Linear scan; the first robot with an equal account wins.
        for (NimRobotInfo robot : NIMClient.getService(RobotService.class).getAllRobots()) {
            if (account.equals(robot.getAccount())) {
                return robot;
            }
        }
        return null;
    }
}
