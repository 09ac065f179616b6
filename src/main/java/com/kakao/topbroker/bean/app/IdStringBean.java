package com.kakao.topbroker.bean.app;

import java.io.Serializable;

/**
 * Mutable key/value string pair with a select flag. The no-arg constructor leaves key and value
 * null, and the two-arg one sets both. select starts false either way and changes only through
 * setSelect.
 */
public class IdStringBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String key;
    private String value;
    private boolean select;

    public IdStringBean() {
    }

    public IdStringBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
