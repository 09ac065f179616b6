/*
 * Holds one building picture address, read-only here and null until filled.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class BuildingPicVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}
