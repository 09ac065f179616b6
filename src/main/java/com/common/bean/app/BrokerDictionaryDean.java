/*
 * Serializable pair of a dictionary type code and its display content. The type is a boxed
 * Integer, so it may be null, and the id field has no accessor here.
 */
package com.common.bean.app;

import java.io.Serializable;

public class BrokerDictionaryDean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer type;
    private String content;
    private int id;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
