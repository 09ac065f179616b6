/*
 * Serializable picture entry with three constructors: no arguments, a type only, or a local path
 * with a local flag. Each constructor sets only its own arguments. So type stays 0 unless passed,
 * and localUrl stays null except in the two-argument form. picUrl, the description, local and
 * upload can be changed later through setters.
 */
package com.kakao.second.bean;

import java.io.Serializable;

public class PicWithDescriptionBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private boolean local;
    private String localUrl;
    private String picUrl;
    private String picDescription;
    /**
     * Starts false under every constructor and changes only through setUpload.
     */
    private boolean upload;

    public PicWithDescriptionBean() {
    }

    /** type 1 是"添加图片"格 */
    public PicWithDescriptionBean(int type) {
        this.type = type;
    }

    /** 刚选的本地图片 */
    public PicWithDescriptionBean(String localUrl, boolean local) {
        this.localUrl = localUrl;
        this.local = local;
    }

    public int getType() {
        return type;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicDescription() {
        return picDescription;
    }

    public void setPicDescription(String picDescription) {
        this.picDescription = picDescription;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }
}
