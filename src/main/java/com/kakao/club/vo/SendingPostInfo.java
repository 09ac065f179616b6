package com.kakao.club.vo;

import java.io.Serializable;

public class SendingPostInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String sendImgPaths;
    public String sendIds;
}
