package com.kakao.topbroker.bean.article;

import java.io.Serializable;

public class ArticleWrapList implements Serializable {
    private static final long serialVersionUID = 1L;

    private String items;
    private int updateCount;

    public String getItems() {
        return items;
    }

    public int getUpdateCount() {
        return updateCount;
    }
}
