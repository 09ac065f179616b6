package com.kakao.second.bean;

import java.io.Serializable;

public class ShCooperationOperationLogListVO implements Serializable {
    private static final long serialVersionUID = 1L;
}
