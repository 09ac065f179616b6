/*
 * Plain data holder for a command message: chat type, command string, session id and sender
 * account. Each field is set and read through its own accessor with no checks.
 */
package com.obratro.im.model;

import com.obratro.im.msg.TIChatType;

/**
 * 命令消息
 */
public class TICmd {

    private TIChatType chatType;

    private String cmd;

    private String sessionId;

    private String fromAccount;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public TIChatType getChatType() {
        return chatType;
    }

    public void setChatType(TIChatType chatType) {
        this.chatType = chatType;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
}
