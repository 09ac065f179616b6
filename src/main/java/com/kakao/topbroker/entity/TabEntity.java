package com.kakao.topbroker.entity;

import java.io.Serializable;

public class TabEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
