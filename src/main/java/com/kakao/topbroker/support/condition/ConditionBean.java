/*
 * Filter option whose name and id are fixed at construction; the check flag starts false and
 * changes only through setCheck.
 */
package com.kakao.topbroker.support.condition;

/**
 * 筛选条件中的一项：显示名、字典 id 和是否选中
 */
public class ConditionBean {
    private String displayName;
    private int id;
    private boolean check;

    public ConditionBean(String displayName, int id) {
        this.displayName = displayName;
        this.id = id;
    }

    /**
     * 返回包装类型：MulConditionBean 用它在 List&lt;Integer&gt; 里按值 remove
     */
    public Integer getId() {
        // Autoboxes on each call, so compare two results with equals rather than ==.
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
