/*
 * Wraps a list of CustomerListItemBean rows in dataList, which nothing here assigns, so it stays
 * null unless filled by deserialization.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class CustomerListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<CustomerListItemBean> dataList;

    public List<CustomerListItemBean> getDataList() {
        return dataList;
    }
}
