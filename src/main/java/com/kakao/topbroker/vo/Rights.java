/*
 * Pass flag and message with setters only; pass stays false until set, and values are read back
 * only reflectively.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;

public class Rights implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean pass;
    private String message;

    public void setPass(boolean pass) {
        this.pass = pass;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
