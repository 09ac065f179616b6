/*
 * Groups a BaseNetListBean of HouseShareDetailDTO entries with an int visitorsNum and a String
 * viewNum, all read-only from Java.
 */
package com.kakao.topbroker.bean.get;

import com.kakao.topbroker.bean.app.BaseNetListBean;

import java.io.Serializable;

public class HouseShareBizDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private BaseNetListBean<HouseShareDetailDTO> houseShareDetails;
    private int visitorsNum;
    private String viewNum;

    public BaseNetListBean<HouseShareDetailDTO> getHouseShareDetails() {
        return houseShareDetails;
    }

    public int getVisitorsNum() {
        return visitorsNum;
    }

    public String getViewNum() {
        return viewNum;
    }
}
