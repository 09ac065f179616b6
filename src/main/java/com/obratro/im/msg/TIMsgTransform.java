/*
 * Static two-way translation between the SDK's message-type, session, status and direction enums
 * and this program's own TI enums. Each pair of methods mirrors the other, so every value named in
 * a switch maps back to itself after a round trip. Values a switch does not name fall through to a
 * fixed default instead of failing. A null argument throws NullPointerException, because switching
 * on a null enum does.
 */
package com.obratro.im.msg;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class TIMsgTransform {

    /* 第三方消息类型转自定义类型 */
    public static TIMsgType getTIMsgType(MsgTypeEnum type) {
        // TIMessage.getMsgType calls this on every read of a wrapped message's type.
        switch (type) {
            case text:
                return TIMsgType.TEXT;
            case image:
                return TIMsgType.IMAGE;
            case video:
                return TIMsgType.VIDEO;
            case location:
                return TIMsgType.LOCATION;
            case audio:
                return TIMsgType.VOICE;
            case file:
                return TIMsgType.FILE;
            case notification:
                return TIMsgType.SYSTEM;
            case tip:
                return TIMsgType.TIP;
            case custom:
                return TIMsgType.CUSTOM;
        }
        // Any SDK type not named above ends here as UNKNOWN. Going back, getTrirdMsgType turns
        // UNKNOWN into undef.
        return TIMsgType.UNKNOWN;
    }

    /* 自定义消息类型转第三方 */
    public static MsgTypeEnum getTrirdMsgType(TIMsgType type) {
        switch (type) {
            case TEXT:
                return MsgTypeEnum.text;
            case IMAGE:
                return MsgTypeEnum.image;
            case VIDEO:
                return MsgTypeEnum.video;
            case LOCATION:
                return MsgTypeEnum.location;
            case VOICE:
                return MsgTypeEnum.audio;
            case FILE:
                return MsgTypeEnum.file;
            case SYSTEM:
                return MsgTypeEnum.notification;
            case TIP:
                return MsgTypeEnum.tip;
            case CUSTOM:
                return MsgTypeEnum.custom;
        }
        return MsgTypeEnum.undef;
    }

    /* 会话类型转自定义类型 */
    public static TIChatType getTIChatType(SessionTypeEnum type) {
        switch (type) {
            case P2P:
                return TIChatType.Chat;
            case Team:
                return TIChatType.ChatGroup;
            case ChatRoom:
                return TIChatType.ChatRoom;
        }
        // SDK session types other than P2P, Team and ChatRoom become None, and None maps back to
        // SessionTypeEnum.None.
        return TIChatType.None;
    }

    /* 会话类型转第三方类型 */
    public static SessionTypeEnum getThirdChatType(TIChatType type) {
        switch (type) {
            case Chat:
                return SessionTypeEnum.P2P;
            case ChatGroup:
                return SessionTypeEnum.Team;
            case ChatRoom:
                return SessionTypeEnum.ChatRoom;
        }
        return SessionTypeEnum.None;
    }

    /* 消息状态转自定义类型 */
    public static TIMsgStatus getTIMsgStatus(MsgStatusEnum type) {
        switch (type) {
            case success:
                return TIMsgStatus.SUCCESS;
            case fail:
                return TIMsgStatus.FAIL;
            case sending:
                return TIMsgStatus.IN_PROGRESS;
            case draft:
                return TIMsgStatus.CREATE;
            case read:
                return TIMsgStatus.READ;
            case unread:
                return TIMsgStatus.UNREAD;
        }
        // Unmatched statuses default to CREATE, which is also what draft gives, so a draft and an
        // unmatched status cannot be told apart after conversion.
        return TIMsgStatus.CREATE;
    }

    public static MsgStatusEnum getThirdMsgStatus(TIMsgStatus status) {
        switch (status) {
            case SUCCESS:
                return MsgStatusEnum.success;
            case FAIL:
                return MsgStatusEnum.fail;
            case IN_PROGRESS:
                return MsgStatusEnum.sending;
            case CREATE:
                return MsgStatusEnum.draft;
            case READ:
                return MsgStatusEnum.read;
            case UNREAD:
                return MsgStatusEnum.unread;
        }
        // The reverse default is draft, matching CREATE, so CREATE and any unnamed status both
        // reach the SDK as draft.
        return MsgStatusEnum.draft;
    }

    public static TIMsgDirection getTIDirect(MsgDirectionEnum direct) {
        switch (direct) {
            case Out:
                return TIMsgDirection.SEND;
            case In:
                return TIMsgDirection.RECEIVE;
        }
        // Direction defaults to SEND, so a message whose direction matches neither case is treated
        // as outgoing. getThirdDirect likewise falls back to Out.
        return TIMsgDirection.SEND;
    }

    public static MsgDirectionEnum getThirdDirect(TIMsgDirection direction) {
        switch (direction) {
            case SEND:
                return MsgDirectionEnum.Out;
            case RECEIVE:
                return MsgDirectionEnum.In;
        }
        return MsgDirectionEnum.Out;
    }
}
