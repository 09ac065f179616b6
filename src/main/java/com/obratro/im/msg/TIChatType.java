package com.obratro.im.msg;

/**
 * 会话类型：单聊、群聊、聊天室，与云信 SessionTypeEnum 对应（见 TIMsgTransform）
 */
public enum TIChatType {
    None,
    Chat,
    ChatGroup,
    ChatRoom
}
