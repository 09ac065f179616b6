/*
 * Closed set of message kinds: text and media, location, file, system, tip, custom and unknown.
 */
package com.obratro.im.msg;

/**
 * 自定义消息类型，与云信 MsgTypeEnum 对应（见 TIMsgTransform）
 */
public enum TIMsgType {
    TEXT,
    IMAGE,
    VIDEO,
    LOCATION,
    VOICE,
    FILE,
    SYSTEM,
    TIP,
    CUSTOM,
    UNKNOWN
}
