/*
 * Read-only pairing of a column name with a numeric id and type, exposed only through getters.
 */
package com.kakao.topbroker.bean.article;

import java.io.Serializable;

public class ArticleColumn implements Serializable {
    private static final long serialVersionUID = 1L;

    private String columnName;
    private int id;
    private int type;

    public String getColumnName() {
        return columnName;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
