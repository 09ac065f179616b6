/*
 * Serializable pair of paged results: a WrapList of NetworkHouseListBean and a WrapList of
 * SecondHouseListVO. There are no setters, so both are null on a default instance.
 */
package com.kakao.second.bean;

import com.kakao.topbroker.http.WrapList;

import java.io.Serializable;

public class AllSourceHouseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private WrapList<NetworkHouseListBean> networkResult;
    private WrapList<SecondHouseListVO> projectResult;

    public WrapList<NetworkHouseListBean> getNetworkResult() {
        return networkResult;
    }

    public WrapList<SecondHouseListVO> getProjectResult() {
        return projectResult;
    }
}
