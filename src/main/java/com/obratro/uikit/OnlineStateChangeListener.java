/*
 * Callback receiving the set of accounts whose online state changed in one event.
 */
package com.obratro.uikit;

import java.util.Set;

/**
 * 在线状态改变监听
 */
public interface OnlineStateChangeListener {
    void onlineStateChange(Set<String> accounts);
}
