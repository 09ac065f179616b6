package com.kakao.club.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SendingPostInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public ArrayList<String> sendImgPaths;
    public ArrayList<String> sendIds;
    public String progress;
    public String sendNames;
    public String sendState;
    public String sendType;
}
