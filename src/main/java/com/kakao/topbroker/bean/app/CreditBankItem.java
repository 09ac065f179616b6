/*
 * Mutable id and name pair, both strings, with plain getters and setters and no validation, so
 * either may be null or empty.
 */
package com.kakao.topbroker.bean.app;

import java.io.Serializable;

public class CreditBankItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
