package com.kakao.topbroker.bean.article;

import java.io.Serializable;

public class ArticleColumn implements Serializable {
    private static final long serialVersionUID = 1L;

    private String columnName;
    private String id;
    private String type;

    public String getColumnName() {
        return columnName;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
