/*
 * Wraps one feed entry as either an Advertisement or a HomeInfoFlowItem; each constructor sets one
 * and leaves the other null. Setters can make both non-null, and then HomeInfoFlowAdapter.getType
 * picks the info-flow item.
 */
package com.kakao.topbroker.control.main.adapter;

import com.kakao.topbroker.bean.app.Advertisement;
import com.kakao.topbroker.bean.app.HomeInfoFlowItem;

/**
 *  Desc:    首页信息流列表项
 */
public class HomeInfoFlowAdapterItem {
    private Advertisement advertisement;
    private HomeInfoFlowItem homeInfoFlowItem;

    public HomeInfoFlowAdapterItem(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    public HomeInfoFlowAdapterItem(HomeInfoFlowItem homeInfoFlowItem) {
        this.homeInfoFlowItem = homeInfoFlowItem;
    }

    public Advertisement getAdvertisement() {
        return advertisement;
    }

    public void setAdvertisement(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    public HomeInfoFlowItem getHomeInfoFlowItem() {
        return homeInfoFlowItem;
    }

    public void setHomeInfoFlowItem(HomeInfoFlowItem homeInfoFlowItem) {
        this.homeInfoFlowItem = homeInfoFlowItem;
    }
}
