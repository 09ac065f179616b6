package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class BuildingFilterTypeVO implements Serializable {
    private static final long serialVersionUID = 1L;
}
