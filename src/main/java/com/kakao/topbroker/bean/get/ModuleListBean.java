/*
 * Read-only group of ModuleExtendBean entries plus three money totals: total, this month and
 * unconfirmed. They are doubles, so a value such as 0.1 is not held exactly and should be rounded
 * before display.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class ModuleListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<ModuleExtendBean> moduleExtendDTOList;
    private double totalMoneyAmount;
    private double thisMonthMoneyAmount;
    private double unConfirmMoneyAmount;

    public List<ModuleExtendBean> getModuleExtendDTOList() {
        return moduleExtendDTOList;
    }

    public double getTotalMoneyAmount() {
        return totalMoneyAmount;
    }

    public double getThisMonthMoneyAmount() {
        return thisMonthMoneyAmount;
    }

    public double getUnConfirmMoneyAmount() {
        return unConfirmMoneyAmount;
    }
}
