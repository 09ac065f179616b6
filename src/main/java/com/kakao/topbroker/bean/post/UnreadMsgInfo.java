/*
 * Read-only message entry: text content and a message detail id kept as a string, both filled by
 * direct field writes.
 */
package com.kakao.topbroker.bean.post;

import java.io.Serializable;

public class UnreadMsgInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;
    private String msgDetailId;

    public String getContent() {
        return content;
    }

    public String getMsgDetailId() {
        return msgDetailId;
    }
}
