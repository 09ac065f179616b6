package com.dorvono.rxlibui.support.helper;

/**
 * 是否需要注册广播
 */
public interface IBroadcastReg {

    /**
     * 注册广播
     */
    void registerBroadcast();

    /**
     * 反注册广播
     */
    void unRegisterBroadcast();

}
