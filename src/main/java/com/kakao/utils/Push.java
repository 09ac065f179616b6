/*
 * Declares the push client contract: starting, stopping and resuming the service, phone-number
 * alias and tag management, and registering the NotifyService that receives events.
 */
package com.kakao.utils;

import android.content.Context;

import java.util.Set;

/**
 * Every method returns void, so checkTags, getAllTags and getAlias cannot hand back their results
 * through these calls.
 */
public interface Push {
    /**
     * 初始化jpush
     * */
    void initJPush(Context context, boolean isDebug);

    /**
     * 停止jpush
     * */
    void stopJPush(Context context);

    /**
     * 继续push服务
     * */
    void resumePush(Context context);

    /**
     * 设置手机号码别名
     * */
    void setAlias(Context context, String mobile);

    /**
     * 删除手机号别名
     * */
    void deleteAlias(Context context);

    /**
     * 设置tags
     * */
    void addTags(Context context, Set<String> tags);

    /**
     * 删除Tags中包含的Tag
     * */
    void deleteTags(Context context, Set<String> tags);

    /**
     * 检测Tags中是否包含此Tag
     * */
    void checkTags(Context context, Set<String> tags);

    /**
     * 清空掉Tags
     * */
    void cleanTags(Context context);


    /**
     * 设置Tags
     * */
    void setTags(Context context, Set<String> tags);

    /**
     * 获得标签
     * */
    void getAllTags(Context context);

    /**
     * 获得别名
     * */
    void getAlias(Context context);

    /**
     * 注册通知
     * */
    void registerNotifyService(NotifyService notifyService);

}
