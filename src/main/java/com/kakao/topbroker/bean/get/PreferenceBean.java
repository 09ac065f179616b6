/*
 * Groups a broker's preferences: business and region lists, focus cities, two ids and a
 * PreferenceCityBean. Every field except focusCityDTOS has a setter, so focusCityDTOS is the one
 * part shown code cannot replace.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class PreferenceBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<BusinessPreferenceBean> businessDTOs;
    private List<RegionPreferenceBean> regionDTOs;
    /**
     * The same FocusCityBean type also fills the three lists in PreferenceCityBean.
     */
    private List<FocusCityBean> focusCityDTOS;
    /**
     * Both ids are Strings here, while beans such as OrderBean keep their ids as ints.
     */
    private String preferenceId;
    private String brokerId;
    private PreferenceCityBean preferCity;

    public List<BusinessPreferenceBean> getBusinessDTOs() {
        return businessDTOs;
    }

    /**
     * Stores the reference it is given, so later changes to that list show up here too.
     */
    public void setBusinessDTOs(List<BusinessPreferenceBean> businessDTOs) {
        this.businessDTOs = businessDTOs;
    }

    public List<RegionPreferenceBean> getRegionDTOs() {
        return regionDTOs;
    }

    public void setRegionDTOs(List<RegionPreferenceBean> regionDTOs) {
        this.regionDTOs = regionDTOs;
    }

    public List<FocusCityBean> getFocusCityDTOS() {
        return focusCityDTOS;
    }

    public String getPreferenceId() {
        return preferenceId;
    }

    public void setPreferenceId(String preferenceId) {
        this.preferenceId = preferenceId;
    }

    public String getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public PreferenceCityBean getPreferCity() {
        return preferCity;
    }

    public void setPreferCity(PreferenceCityBean preferCity) {
        this.preferCity = preferCity;
    }
}
