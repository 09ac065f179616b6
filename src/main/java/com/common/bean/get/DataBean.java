package com.common.bean.get;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

public class DataBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String value;
    /** one row per key: saving a key again replaces its value */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String key;

    public DataBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
