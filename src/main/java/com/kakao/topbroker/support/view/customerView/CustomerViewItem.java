/*
 * Declares get/set pairs for a customer item's name, picture URL, phone, phone prefix, sex (held
 * as an int), remark and a hide-report flag, so any implementing class can be read and written
 * through this one interface.
 */
package com.kakao.topbroker.support.view.customerView;

public interface CustomerViewItem {
    String getCustomerItemName();
    void setCustomerItemName(String customerName);

    String getCustomerItemPicUrl();
    void setCustomerItemPicUrl(String picUrl);

    String getCustomerItemPhone();
    void setCustomerItemPhone(String phone);

    String getCustomerItemPhonePrefix();
    void setCustomerItemPhonePrefix(String phonePrefix);

    int getCustomerItemSex();
    void setCustomerItemSex(int sex);

    String getCustomerItemRemark();
    void setCustomerItemRemark(String remark);

    boolean isCustomerItemHideReport();
    void setCustomerItemHideReport(boolean isHide);
}
