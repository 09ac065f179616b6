/*
 * Mutable pair of an id and a name for a property.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class PropertyVOsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A boxed Integer, so a missing id is null rather than 0; unboxing that null throws
     * NullPointerException.
     */
    private Integer propertyId;
    private String propertyName;

    public Integer getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(Integer propertyId) {
        this.propertyId = propertyId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }
}
