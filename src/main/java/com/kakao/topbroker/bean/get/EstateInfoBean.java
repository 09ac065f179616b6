/*
 * Read-only pair of noteCode and noteContent strings with no setters; both stay null unless
 * deserialization or reflection fills them.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class EstateInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String noteCode;
    private String noteContent;

    public String getNoteCode() {
        return noteCode;
    }

    public String getNoteContent() {
        return noteContent;
    }
}
