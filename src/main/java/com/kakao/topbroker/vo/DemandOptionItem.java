/*
 * Serializable name and value option that is set only through its constructor. The value is a
 * boxed Integer that may be null, and the class has no getters.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;

public class DemandOptionItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private Integer value;

    public DemandOptionItem(String name, Integer value) {
        this.name = name;
        this.value = value;
    }
}
