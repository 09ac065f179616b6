/*
 * Label with an Integer id, a name and a type string; only the name can be changed here.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;

public class LabelDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * id is boxed, so it may be null rather than 0.
     */
    private Integer id;
    private String name;
    private String type;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }
}
