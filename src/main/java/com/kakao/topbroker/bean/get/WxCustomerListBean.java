package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class WxCustomerListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String totalViewNum;
    private String weixinCustomerDetailDTOList;

    public String getTotalViewNum() {
        return totalViewNum;
    }

    public String getWeixinCustomerDetailDTOList() {
        return weixinCustomerDetailDTOList;
    }
}
