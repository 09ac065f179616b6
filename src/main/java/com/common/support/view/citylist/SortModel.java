/*
 * Plain mutable holder for one row of the city list. It is filled through setters and read back by
 * getters, with no checks on any value.
 */
package com.common.support.view.citylist;

/**
 * 城市列表的一行：type 为分组标题或城市（见 SortAdapter.TITLE_TYPE / CONTENT_TYPE）
 */
public class SortModel {
    private String name;
    private String sortLetters;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
