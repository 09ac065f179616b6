/*
 * Builds the maps that the React Native side reads for the session and device: user identity and
 * tokens when logged in, plus user agent, language, clock offset, server environment and current
 * city. Every value is read from the user center or shared preferences at call time, so each call
 * reflects the current state. getEnv chooses the environment label placed in the device map.
 */
package com.kakao.topbroker.control.rn.utils;

import android.text.TextUtils;

import com.common.support.utils.AbUserCenter;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.support.utils.LanguageUtils;
import com.dorvono.dorvono.component.http.interceptor.SignInterceptor;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.talvorio.rn.utils.ServerEnv;
import com.talvorio.rn.utils.UserInfoHandlerImpl;

public class UserInfoHandler implements UserInfoHandlerImpl {
    /**
     * 获取当前用户信息，当未登录时返回null，否则返回用户对象
     */
    @Override
    public WritableMap getUserInfo() {
        // Returns null, not an empty map, when logged out, so callers must check for it.
        if (AbUserCenter.getLoginTag()) {
            WritableMap userInfo = Arguments.createMap();
            BrokerDetailBean brokerDetail = AbUserCenter.getUser();
            userInfo.putString("userToken", AbUserCenter.getUserToken());
            userInfo.putString("accessToken", AbUserCenter.getAccessToken());
            userInfo.putInt("brokerId", brokerDetail.getBrokerId());
            userInfo.putString("headImageUrl", brokerDetail.getPicUrl());
            userInfo.putString("brokerName", brokerDetail.getBrokerName());
            userInfo.putString("phone", brokerDetail.getPhone());
            // Key names differ from the getters: agentId holds the corporation id and storeId
            // holds the outlet id.
            userInfo.putInt("agentId", brokerDetail.getCorporationId());
            userInfo.putInt("storeId", brokerDetail.getOutletId());
            return userInfo;
        } else {
            return null;
        }
    }

    /**
     * 获取一些设备信息，如设备语言
     */
    @Override
    public WritableMap getDeviceInfo() {
        WritableMap deviceInfo = Arguments.createMap();
        deviceInfo.putString("userAgent", SignInterceptor.getUserAgent());
        deviceInfo.putString("currentLanguage", LanguageUtils.getLanguage(BaseLibConfig.getContext()).getLanguage());
        // The stored long offset defaults to 0 when absent and is narrowed to int, so values
        // outside the int range wrap.
        deviceInfo.putInt("timeInterval", (int) AbSharedUtil.getLong(AbSharedUtil.SConstant.CorrentTimeChange, 0));
        deviceInfo.putString("serverEnv", getEnv());
        WritableMap currentCity = Arguments.createMap();
        // The city id is stored as text and parsed here. A non-numeric or empty value throws
        // NumberFormatException, and no map is returned.
        currentCity.putInt("id", Integer.parseInt(AbUserCenter.getCityId()));
        currentCity.putString("name", AbUserCenter.getCityName());
        deviceInfo.putMap("currentCity", currentCity);
        return deviceInfo;
    }

    /**
     * 获取环境
     */
    private String getEnv() {
        String env;
        // Two distinct literals are compared, which is false, so the else branch runs and the
        // release value is returned. The inner branch maps a stored environment name to a
        // ServerEnv.
        if (TextUtils.equals("release", "debug")) {
            String env_value = AbSharedUtil.getString(AbSharedUtil.SConstant.Env, "");
            // No stored value means the test environment.
            if (TextUtils.equals("", env_value)) {
                env = ServerEnv.test.getValue();
            } else {
                // The mapping goes in two steps, from name to index and then from index to
                // environment; for example "pre" gives 2 and then ServerEnv.pre. Unknown names
                // keep -1 and fall to the default, the test environment.
                int type = -1;
                switch (env_value) {
                    case "debug":
                        type = 0;
                        break;
                    case "dev":
                        type = 1;
                        break;
                    case "pre":
                        type = 2;
                        break;
                    case "release":
                        type = 3;
                        break;
                }

                switch (type) {
                    case 0:
                        env = ServerEnv.test.getValue();
                        break;
                    case 1:
                        env = ServerEnv.develop.getValue();
                        break;
                    case 2:
                        env = ServerEnv.pre.getValue();
                        break;
                    case 3:
                        env = ServerEnv.release.getValue();
                        break;
                    default:
                        env = ServerEnv.test.getValue();
                        break;

                }
            }
        } else {
            env = ServerEnv.release.getValue();
        }
        return env;
    }
}
