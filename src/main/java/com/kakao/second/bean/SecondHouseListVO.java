/*
 * Groups one SecondHouseVO with a list of BuildingBasicDTO entries for serialization.
 */
package com.kakao.second.bean;

import com.kakao.topbroker.bean.get.BuildingBasicDTO;

import java.io.Serializable;
import java.util.List;

public class SecondHouseListVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private SecondHouseVO secondHouseVO;
    /**
     * Has a getter but no setter, so it stays null until filled by deserialization or reflection.
     */
    private List<BuildingBasicDTO> buildingBasicDTOList;

    public SecondHouseVO getSecondHouseVO() {
        return secondHouseVO;
    }

    public void setSecondHouseVO(SecondHouseVO secondHouseVO) {
        this.secondHouseVO = secondHouseVO;
    }

    public List<BuildingBasicDTO> getBuildingBasicDTOList() {
        return buildingBasicDTOList;
    }
}
