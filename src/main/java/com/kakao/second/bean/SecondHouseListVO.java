package com.kakao.second.bean;

import java.io.Serializable;

public class SecondHouseListVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private SecondHouseVO secondHouseVO;
    private String buildingBasicDTOList;

    public SecondHouseVO getSecondHouseVO() {
        return secondHouseVO;
    }

    public void setSecondHouseVO(SecondHouseVO secondHouseVO) {
        this.secondHouseVO = secondHouseVO;
    }

    public String getBuildingBasicDTOList() {
        return buildingBasicDTOList;
    }
}
