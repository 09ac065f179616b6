package com.kakao.club.vo;

import java.io.Serializable;

public class SearchDean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String searchStr;

    public String getSearchStr() {
        return searchStr;
    }
}
