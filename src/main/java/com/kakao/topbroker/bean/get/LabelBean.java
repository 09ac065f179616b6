/*
 * Serializable label entry with name, picture, jump URL, label type, a second type, a login-needed
 * flag and new and hot flags; only labelName has a setter.
 */
package com.kakao.topbroker.bean.get;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LabelBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String labelName;
    private String labelPicUrl;
    private String jumpUrl;
    private int labelType;
    private boolean needLogin;
    private int type;
    /**
     * new is a Java keyword, so the field is called newValue, and this Gson annotation maps it to
     * the serialized key new; isNew reads it.
     */
    @SerializedName("new")
    private boolean newValue;
    private boolean hot;

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getLabelPicUrl() {
        return labelPicUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getLabelType() {
        return labelType;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public int getType() {
        return type;
    }

    public boolean isNew() {
        return newValue;
    }

    public boolean isHot() {
        return hot;
    }
}
