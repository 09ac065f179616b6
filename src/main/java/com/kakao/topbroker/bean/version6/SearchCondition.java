/*
 * Represents one choice in a filter list and turns a list of choices into query values. localCheck
 * marks a choice as picked; the static helpers scan a list in order and collect the itemValue of
 * each picked entry as strings, as ints, or as RangeQuery objects. Values that do not convert are
 * skipped rather than failing the whole list.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchCondition implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The only field with a setter; every static helper reads it to decide which entries count as
     * selected.
     */
    private boolean localCheck;
    private String itemLabel;
    private Integer id;
    private String itemValue;
    private String icon;

    public boolean isLocalCheck() {
        return localCheck;
    }

    public void setLocalCheck(boolean localCheck) {
        this.localCheck = localCheck;
    }

    public String getItemLabel() {
        return itemLabel;
    }

    public Integer getId() {
        return id;
    }

    public String getItemValue() {
        return itemValue;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * 第一个选中的条件，没有则 null
     */
    public static SearchCondition getFirstSelect(List<SearchCondition> conditions) {
        // A null list is treated the same as a list in which nothing is picked.
        if (conditions != null) {
            for (SearchCondition condition : conditions) {
                if (condition.isLocalCheck()) {
                    return condition;
                }
            }
        }
        return null;
    }

    /**
     * 选中条件的 itemValue
     */
    public static List<String> getSelected(List<SearchCondition> conditions) {
        // Keeps list order and duplicates; a picked entry whose itemValue is null adds a null
        // element.
        List<String> result = new ArrayList<>();
        if (conditions != null) {
            for (SearchCondition condition : conditions) {
                if (condition.isLocalCheck()) {
                    result.add(condition.getItemValue());
                }
            }
        }
        return result;
    }

    /**
     * 选中条件的 itemValue 转成整数，不是整数的跳过
     */
    public static List<Integer> getSelectedInt(List<SearchCondition> conditions) {
        List<Integer> result = new ArrayList<>();
        for (String value : getSelected(conditions)) {
            try {
                // trim allows padding, so " 3 " gives 3; "2.5" and "abc" throw
                // NumberFormatException and a null value throws NullPointerException, and each is
                // dropped by the catch.
                result.add(Integer.parseInt(value.trim()));
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 选中条件的 itemValue 当作区间（如 "1000-2000"、"5000-"），解析不了的跳过
     */
    public static List<RangeQuery> getSelectedRange(List<SearchCondition> conditions) {
        List<RangeQuery> result = new ArrayList<>();
        for (String value : getSelected(conditions)) {
            RangeQuery query = RangeQuery.parse(value);
            if (query != null) {
                result.add(query);
            }
        }
        return result;
    }
}
