package com.xg.appupdate.enums;

/**
 * 更新服务的环境: RELEASE 走正式地址, 其余走测试地址
 */
public enum UpdateEnv {
    RELEASE, TEST
}
