package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class CustomerListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String dataList;

    public String getDataList() {
        return dataList;
    }
}
