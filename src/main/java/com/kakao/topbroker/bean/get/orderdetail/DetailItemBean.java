/*
 * Read-only record of one step in an order's detail history: status name, codes, descriptive
 * texts, a creation time and picture URLs. Only getters exist, so all values come from direct
 * field writes such as deserialization.
 */
package com.kakao.topbroker.bean.get.orderdetail;

import java.io.Serializable;
import java.util.List;

public class DetailItemBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String statusName;
    /**
     * statusCode and status are separate ints, and nothing in this class links their values.
     */
    private int statusCode;
    private String info;
    private String statusDesc;
    private String remark;
    private int status;
    private String createTime;
    private List<String> picUrlList;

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

    public int getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<String> getPicUrlList() {
        return picUrlList;
    }
}
