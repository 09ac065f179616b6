/*
 * Groups string constants into App and Key holders, each holding one BROKER entry.
 */
package com.telnono.main.baseplatform.util;

/**
 * 常量
 */
public class Constant {

    /** 应用编码 */
    public static class App {
        public static final String BROKER = "app_broker";
    }

    /** 网关签名用的应用密钥 */
    public static class Key {
        public static final String BROKER = "app_broker_key";
    }
}
