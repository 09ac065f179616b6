/*
 * Argument guard: checkArgument throws IllegalArgumentException with String.valueOf of the message
 * whenever the condition is false.
 */
package com.kakao.topbroker.share.utils;

public class AbPreconditions {
    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * 校验是否为空
     *
     * @return 返回值为false即为空
     */
    public static <T> boolean checkNotNullRetureBoolean(T reference) {
        return reference != null;
    }
}
