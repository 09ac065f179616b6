/*
 * One public static, unsynchronized counter starting at 1, shared process-wide.
 */
package com.kakao.utils;

/**
 * 推送别名/标签操作的序号：每次操作前加一，回调按序号找回对应的操作
 */
public class TagAliasOperatorHelper {
    public static int sequence = 1;
}
