package com.kakao.topbroker.bean.get.orderdetail;

import java.io.Serializable;

public class DetailItemBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String statusName;
    private int statusCode;
    private String info;
    private String statusDesc;
    private String remark;
    private String status;
    private String createTime;
    private String picUrlList;

    public String getStatusName() {
        return statusName;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getInfo() {
        return info;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPicUrlList() {
        return picUrlList;
    }
}
