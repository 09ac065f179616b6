/*
 * Serializable wrapper for a list of strings that can only be read, and the list is null on a
 * default instance.
 */
package com.kakao.second.bean;

import java.io.Serializable;
import java.util.List;

public class JudgeTag implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<String> items;

    public List<String> getItems() {
        return items;
    }
}
