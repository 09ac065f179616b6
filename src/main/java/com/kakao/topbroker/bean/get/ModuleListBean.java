package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class ModuleListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<ModuleExtendBean> moduleExtendDTOList;
    private String totalMoneyAmount;
    private String thisMonthMoneyAmount;
    private String unConfirmMoneyAmount;

    public List<ModuleExtendBean> getModuleExtendDTOList() {
        return moduleExtendDTOList;
    }

    public String getTotalMoneyAmount() {
        return totalMoneyAmount;
    }

    public String getThisMonthMoneyAmount() {
        return thisMonthMoneyAmount;
    }

    public String getUnConfirmMoneyAmount() {
        return unConfirmMoneyAmount;
    }
}
