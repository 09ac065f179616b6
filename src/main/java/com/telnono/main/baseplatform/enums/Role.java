/*
 * toString returns the same text that Gson writes for BROKER, so string use and JSON use agree.
 */
package com.telnono.main.baseplatform.enums;

import com.google.gson.annotations.SerializedName;

/**
 * 登录角色（appcode）
 */
public enum Role {
    @SerializedName("app_broker")
    BROKER;

    @Override
    public String toString() {
        return "app_broker";
    }
}
