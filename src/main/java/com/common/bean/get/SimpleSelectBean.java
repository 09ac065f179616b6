/*
 * Immutable selectable option holding a name, an id and a group id, all set by the constructor.
 */
package com.common.bean.get;

import java.io.Serializable;

public class SimpleSelectBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String palteName;
    private int palteId;
    private int palteGId;

    /**
     * The argument order is group id, name, id, which differs from the field order above.
     */
    public SimpleSelectBean(int palteGId, String palteName, int palteId) {
        this.palteGId = palteGId;
        this.palteName = palteName;
        this.palteId = palteId;
    }

    public String getPalteName() {
        return palteName;
    }

    public int getPalteId() {
        return palteId;
    }

    public int getPalteGId() {
        return palteGId;
    }
}
