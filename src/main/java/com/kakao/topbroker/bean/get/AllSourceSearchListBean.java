/*
 * One search result row with a type code and a name. It may carry a BuildingBasicDTO, a
 * NetworkListBean or neither, and nothing here ties the type value to which of the two is filled.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class AllSourceSearchListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private String name;
    private BuildingBasicDTO buildingBasicDTO;
    private NetworkListBean networkListBean;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public BuildingBasicDTO getBuildingBasicDTO() {
        return buildingBasicDTO;
    }

    public NetworkListBean getNetworkListBean() {
        return networkListBean;
    }
}
