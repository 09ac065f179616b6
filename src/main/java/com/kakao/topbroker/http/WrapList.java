/*
 * Holds one page of a paged result: the page's items plus a total count that can exceed their
 * size.
 */
package com.kakao.topbroker.http;

import java.io.Serializable;
import java.util.List;

/**
 * 分页列表接口的data：当前页的数据
 */
public class WrapList<T> implements Serializable {

    private List<T> items;
    /** 总条数（不止当前页） */
    private int count;

    public List<T> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }
}
