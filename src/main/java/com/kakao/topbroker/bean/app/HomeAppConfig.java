package com.kakao.topbroker.bean.app;

import java.io.Serializable;
import java.util.List;

/**
 * One configured home-page module with its id, name, int module type and its list of
 * HomeAppConfigModule entries. getModuleTypeVOs returns the stored list itself, so it may be null
 * and edits to it change this object.
 */
public class HomeAppConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<HomeAppConfigModule> moduleTypeVOs;
    private int id;
    private String moduleName;
    private int moduleType;

    public List<HomeAppConfigModule> getModuleTypeVOs() {
        return moduleTypeVOs;
    }

    public int getId() {
        return id;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getModuleType() {
        return moduleType;
    }
}
