/*
 * Mutable plate id and name pair; both fields have getters and setters, so instances can be built
 * in code as well as parsed.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;

public class PlateListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int plateId;
    private String plateName;

    public int getPlateId() {
        return plateId;
    }

    public void setPlateId(int plateId) {
        this.plateId = plateId;
    }

    public String getPlateName() {
        return plateName;
    }

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }
}
