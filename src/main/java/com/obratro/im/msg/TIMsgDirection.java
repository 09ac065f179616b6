package com.obratro.im.msg;

/**
 * 消息方向：发出 / 收到
 */
public enum TIMsgDirection {
    SEND,
    RECEIVE
}
