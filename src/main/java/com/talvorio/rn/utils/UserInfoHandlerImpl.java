/*
 * Supplies user and device details as React Native WritableMaps.
 */
package com.talvorio.rn.utils;

import com.facebook.react.bridge.WritableMap;

public interface UserInfoHandlerImpl {
    WritableMap getUserInfo();
    WritableMap getDeviceInfo();
}
