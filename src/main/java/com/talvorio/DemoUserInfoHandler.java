/*
 * Builds the user and device maps that NativeUseInfoModule resolves to JavaScript through its
 * getUserInfo and getAPPContext methods. Each call creates a new WritableMap with
 * Arguments.createMap and fills it with fixed values, so no map is shared between calls.
 */
package com.talvorio;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.talvorio.rn.utils.UserInfoHandlerImpl;

public class DemoUserInfoHandler implements UserInfoHandlerImpl {
  @Override
  public WritableMap getUserInfo() {
    // Returning null instead of this map would make NativeUseInfoModule.getUserInfo reject with
    // its not-logged-in error rather than resolve.
    WritableMap userInfoMap = Arguments.createMap();
      userInfoMap.putString("userToken", "USER_TOKEN_PLACEHOLDER");//用户token
      userInfoMap.putString("accessToken", "ACCESS_TOKEN_PLACEHOLDER");//exchangeid
      userInfoMap.putInt("brokerId", 19360);//brokerId
      userInfoMap.putInt("storeId", 689);//storeid
      userInfoMap.putString("headImageUrl", "http://img.example/TEST/broker/20180417/bd7f2482d8054cd3ba2944f672616b82.png");//用户头像
    userInfoMap.putString("brokerName", "测试Demo");//用户名
    userInfoMap.putString("brokerPhone", "18888888888");//用户手机号
      userInfoMap.putInt("agentId", 6356);//代理商id
    /*任意添加需要的数据*/
    return userInfoMap;
  }

  @Override
  public WritableMap getDeviceInfo() {
    // The keys set here are the fields JavaScript reads from the getAPPContext result.
    WritableMap appInfoMap = Arguments.createMap();
    appInfoMap.putString("userAgent", "TopBroker/6.1.4-debug (Android 8.0.0;Linux) ART/1.0.0 (SM-G9308; heroqltechn) TopsV5");
      appInfoMap.putString("currentLanguage", "");//当前语言 、示例 en
      appInfoMap.putInt("timeInterval", 0);//当前时间和时间戳的差距,单位:ms
      appInfoMap.putString("serverEnv", "test");//服务器环境,可选值:test, dev, live
      //当前城市
      WritableMap city = Arguments.createMap();
      city.putInt("id", 112);
      city.putString("name", "杭州");
      appInfoMap.putMap("currentCity", city);
    return appInfoMap;
  }
}
