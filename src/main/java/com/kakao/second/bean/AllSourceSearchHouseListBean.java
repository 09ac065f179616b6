/*
 * Serializable row bean that holds an int type, a name, a count, a SecondHouseVO and a
 * NetworkHouseListBean. Nothing links type to which house object is set, so a caller must
 * null-check each of them before use.
 */
package com.kakao.second.bean;

import java.io.Serializable;

public class AllSourceSearchHouseListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private String name;
    private SecondHouseVO secondHouseVO;
    /**
     * count has a setter but no getter, so it cannot be read back through this class.
     */
    private int count;
    private NetworkHouseListBean networkHouseListBean;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SecondHouseVO getSecondHouseVO() {
        return secondHouseVO;
    }

    public void setSecondHouseVO(SecondHouseVO secondHouseVO) {
        this.secondHouseVO = secondHouseVO;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public NetworkHouseListBean getNetworkHouseListBean() {
        return networkHouseListBean;
    }

    public void setNetworkHouseListBean(NetworkHouseListBean networkHouseListBean) {
        this.networkHouseListBean = networkHouseListBean;
    }
}
