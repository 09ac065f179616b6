/*
 * Each environment's value string is identical to its constant name, for example pre gives "pre".
 */
package com.talvorio.rn.utils;

/**
 * RN 页面使用的服务端环境，value 传给 RN 侧
 */
public enum ServerEnv {
    test("test"),
    develop("develop"),
    pre("pre"),
    release("release");

    private String value;

    ServerEnv(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
