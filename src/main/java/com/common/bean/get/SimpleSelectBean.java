package com.common.bean.get;

import java.io.Serializable;

public class SimpleSelectBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String palteName;
    private int palteId;
    private String palteGId;

    public String getPalteName() {
        return palteName;
    }

    public int getPalteId() {
        return palteId;
    }

    public String getPalteGId() {
        return palteGId;
    }
}
