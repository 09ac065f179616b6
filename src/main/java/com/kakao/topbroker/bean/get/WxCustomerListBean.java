/*
 * Read-only view total, kept as a String, plus a list of WeixinCustomerDetailDTOListBean entries;
 * the list getter returns that stored list itself, or null.
 */
package com.kakao.topbroker.bean.get;

import com.kakao.topbroker.bean.get.orderdetail.WeixinCustomerDetailDTOListBean;

import java.io.Serializable;
import java.util.List;

public class WxCustomerListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String totalViewNum;
    private List<WeixinCustomerDetailDTOListBean> weixinCustomerDetailDTOList;

    public String getTotalViewNum() {
        return totalViewNum;
    }

    public List<WeixinCustomerDetailDTOListBean> getWeixinCustomerDetailDTOList() {
        return weixinCustomerDetailDTOList;
    }
}
