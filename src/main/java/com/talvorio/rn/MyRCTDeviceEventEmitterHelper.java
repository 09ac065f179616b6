/*
 * Sends native events to JavaScript through the RCTDeviceEventEmitter module of a ReactContext.
 * sendRefreshUserInfo uses the context stored at construction to emit an UpdateUserInfo event,
 * with refresh set to true, after a one-second delay on a new thread.
 */
package com.talvorio.rn;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * RN数据发送给UI
 */
public class MyRCTDeviceEventEmitterHelper {

  public ReactContext myContext;

  public MyRCTDeviceEventEmitterHelper(ReactContext context) {
    myContext = context;
  }

  /**
   * Emits on the context passed in rather than myContext, so any bridge context can be targeted.
   * params may be null.
   */
  public void sendEventToUi(ReactContext reactContext,
                            String eventName,
                            @Nullable WritableMap params) {
    reactContext
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit(eventName, params);
  }

  /**
   * 是否需要刷新用户信息
   */
  public void sendRefreshUserInfo() {
    new Thread(() -> {
        try {
            // If the sleep is interrupted, the stack trace is printed and the event is still sent
            // straight away.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
      WritableMap writableMap = Arguments.createMap();
      writableMap.putBoolean("refresh", true);
      sendEventToUi(myContext,"UpdateUserInfo", writableMap);
    }).start();
  }

}
