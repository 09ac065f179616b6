/*
 * Read-only to-do record with an operation type and label, title, content, id, message id and read
 * flag; with no setters, instances are filled only through deserialization or reflection.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;

public class Todo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int operationType;
    private String operationLabel;
    private String title;
    private String content;
    /**
     * id and msgId are separate longs; either reads 0 when never filled.
     */
    private long id;
    private long msgId;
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

    public long getId() {
        return id;
    }

    public long getMsgId() {
        return msgId;
    }

    public boolean isRead() {
        return read;
    }
}
