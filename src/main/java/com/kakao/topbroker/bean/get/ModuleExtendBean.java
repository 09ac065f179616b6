/*
 * Serializable module entry: picture, name, subtitle, title, colour, code, type, an orderNo, and
 * an h5 flag with its h5Url. Name, subtitle and title are settable; the rest are read-only.
 * Nothing here sorts by orderNo or ties h5Url to the h5 flag, so a false flag with a non-null URL
 * is kept as is.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class ModuleExtendBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String modulePic;
    private String moduleName;
    private String moduleSubTitle;
    private String moduleTitle;
    /**
     * Kept as a string with no parsing here.
     */
    private String moduleColor;
    private int moduleCode;
    private int moduleType;
    private int orderNo;
    private boolean h5;
    private String h5Url;

    public String getModulePic() {
        return modulePic;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleSubTitle() {
        return moduleSubTitle;
    }

    public void setModuleSubTitle(String moduleSubTitle) {
        this.moduleSubTitle = moduleSubTitle;
    }

    public String getModuleTitle() {
        return moduleTitle;
    }

    public void setModuleTitle(String moduleTitle) {
        this.moduleTitle = moduleTitle;
    }

    public String getModuleColor() {
        return moduleColor;
    }

    public int getModuleCode() {
        return moduleCode;
    }

    public int getModuleType() {
        return moduleType;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public boolean isH5() {
        return h5;
    }

    public String getH5Url() {
        return h5Url;
    }
}
