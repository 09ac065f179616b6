/*
 * Plain holder for one contact in a letter-grouped list: name, phone and index letter, with no
 * logic. sortLetters holds only what a caller sets; nothing here derives it from name.
 */
package com.common.support.sortlistview;

/**
 * 按拼音首字母分组的联系人
 */
public class SortModel {
    private String name;
    private String phone;
    /** 拼音首字母（A-Z 或 #） */
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
