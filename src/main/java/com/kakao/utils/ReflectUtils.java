package com.kakao.utils;

/**
 * 同 com.kakao.topbroker.share.utils.ReflectUtils（通过反射取当前进程的 Application）
 */
public class ReflectUtils extends com.kakao.topbroker.share.utils.ReflectUtils {
}
