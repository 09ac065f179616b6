package com.common.support.utils;

import com.kakao.topbroker.vo.TopsUsers;

/**
 * 当前登录经纪人的缓存：数据来自 AbUserCenter，未登录时 getUser() 为 null。
 */
public class UserCache {

    private static final UserCache instance = new UserCache();

    private TopsUsers user;

    public static UserCache getInstance() {
        return instance;
    }

    public TopsUsers getUser() {
        if (AbUserCenter.getUser() == null) {
            user = null;
        } else if (user == null) {
            user = new TopsUsers();
        }
        return user;
    }

    public String getBrokerID() {
        return AbUserCenter.getBrokerID();
    }
}
