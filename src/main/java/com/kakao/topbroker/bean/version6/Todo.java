package com.kakao.topbroker.bean.version6;

import java.io.Serializable;

public class Todo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int operationType;
    private String operationLabel;
    private String title;
    private String content;
    private String id;
    private String msgId;
    private boolean read;

    public int getOperationType() {
        return operationType;
    }

    public String getOperationLabel() {
        return operationLabel;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getMsgId() {
        return msgId;
    }

    public boolean isRead() {
        return read;
    }
}
