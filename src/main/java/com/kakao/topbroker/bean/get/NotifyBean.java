/*
 * One notification message: type, extra parameter text, title, content, push time, id and a read
 * flag. Only the read flag and the extra parameter have setters, so those are the two fields shown
 * code can change.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class NotifyBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * False by default, so a message never marked reads as unread until setRead(true).
     */
    private boolean read;
    private String messageType;
    private String extendParam;
    private String title;
    private String content;
    private String pushTime;
    private int msgId;

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getExtendParam() {
        return extendParam;
    }

    public void setExtendParam(String extendParam) {
        this.extendParam = extendParam;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPushTime() {
        return pushTime;
    }

    public int getMsgId() {
        return msgId;
    }
}
