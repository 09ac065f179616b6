package com.kakao.topbroker.bean.app;

import java.io.Serializable;

public class AddScoreItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public int desImageId;
    public boolean isComplete;
    public String desText;
}
