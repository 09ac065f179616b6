package com.kakao.club.vo;

import java.io.Serializable;

public class ClubCollectVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public String lastNotify;
}
