package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class BrokerDictionaryBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String dictionaryKey;
    private String dictionaryValue;

    public String getDictionaryKey() {
        return dictionaryKey;
    }

    public String getDictionaryValue() {
        return dictionaryValue;
    }
}
