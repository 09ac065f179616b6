/*
 * Pairs an int key with a string value; both are read-only here and default to 0 and null.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class BrokerDictionaryBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int dictionaryKey;
    private String dictionaryValue;

    public int getDictionaryKey() {
        return dictionaryKey;
    }

    public String getDictionaryValue() {
        return dictionaryValue;
    }
}
