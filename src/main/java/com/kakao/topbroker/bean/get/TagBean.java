/*
 * Mutable tag with a remark string and an int status; an unset status reads as 0.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class TagBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String remark;
    /**
     * TagBean is the element type of RecommendBean's recommendTagDTOs list.
     */
    private int tagStatus;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getTagStatus() {
        return tagStatus;
    }

    public void setTagStatus(int tagStatus) {
        this.tagStatus = tagStatus;
    }
}
