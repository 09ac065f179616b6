/*
 * Abstract message contract that keeps SDK types out of callers. It covers identity, sender and
 * recipient, type, status, direction, chat type, body, time, read flag and a remote extension map.
 * TIMessage implements it by forwarding to a wrapped SDK message.
 */
package com.obratro.im.msg;

import java.util.Map;

public abstract class TIMsgBase {

    public abstract String getMsgId();

    public abstract String getFrom();

    public abstract void setFrom(String from);

    public abstract String getTo();

    public abstract TIMsgType getMsgType();

    public abstract TIMsgStatus getMsgStatus();

    public abstract void setMsgStatus(TIMsgStatus status);

    public abstract TIMsgDirection getDirection();

    public abstract void setDirection(TIMsgDirection direction);

    public abstract TIChatType getChatType();

    public abstract String getBody();

    public abstract void setBody(String body);

    public abstract long getMsgTime();

    public abstract boolean isRead();

    public abstract void setRead(boolean isRead);

    public abstract Map<String, Object> getExt();

    public abstract void addExt(Map<String, Object> remoteExt);
}
