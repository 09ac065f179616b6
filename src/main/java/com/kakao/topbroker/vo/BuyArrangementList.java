/*
 * Serializable wrapper around one list of BuyArrangementItem entries; the list is null until
 * setList is called.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;
import java.util.List;

public class BuyArrangementList implements Serializable{

    private List<BuyArrangementItem> list;

    public List<BuyArrangementItem> getList() {
        return list;
    }

    public void setList(List<BuyArrangementItem> list) {
        this.list = list;
    }

}
