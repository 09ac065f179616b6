package com.obratro.im.msg;

/**
 * 自定义消息状态，与云信 MsgStatusEnum 对应（见 TIMsgTransform）
 */
public enum TIMsgStatus {
    CREATE,
    IN_PROGRESS,
    SUCCESS,
    FAIL,
    READ,
    UNREAD
}
