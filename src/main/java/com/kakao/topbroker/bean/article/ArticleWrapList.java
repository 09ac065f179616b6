/*
 * Generic read-only page wrapper that pairs a list of items of type T with a total count and an
 * update count.
 */
package com.kakao.topbroker.bean.article;

import java.io.Serializable;
import java.util.List;

public class ArticleWrapList<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<T> items;
    private int updateCount;
    private int count;

    public List<T> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }

    public int getUpdateCount() {
        return updateCount;
    }
}
