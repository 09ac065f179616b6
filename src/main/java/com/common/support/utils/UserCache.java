/*
 * Creates one process-wide instance lazily, synchronized on the class. It answers user queries by
 * asking AbUserCenter on every call.
 */
package com.common.support.utils;

import com.kakao.topbroker.vo.TopsUsers;

/**
 * 老版本的当前用户缓存：TopsUsers 的取值都转到 AbUserCenter；未登录时没有用户
 */
public class UserCache {
    private static UserCache instance;
    private final TopsUsers user = new TopsUsers();

    public static synchronized UserCache getInstance() {
        if (instance == null) {
            instance = new UserCache();
        }
        return instance;
    }

    /**
     * 当前用户，没有登录用户时为 null
     */
    public TopsUsers getUser() {
        // The same TopsUsers object, created along with the cache, is returned whenever
        // AbUserCenter has a user.
        return AbUserCenter.getUser() == null ? null : user;
    }

    public String getBrokerID() {
        return AbUserCenter.getBrokerID();
    }
}
