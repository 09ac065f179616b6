/*
 * Sends analytics to GrowingIO. It sets the broker and city as custom visitor variables, and it
 * registers ViewPager banners so that each page is described by a name taken from the matching
 * list item. Both banner methods do nothing when the pager or the list is null.
 */
package com.common.component.growingio;

import androidx.viewpager.widget.ViewPager;

import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.collection.GrowingIO;
import com.kakao.club.vo.post.BannerRecordVO;
import com.kakao.topbroker.bean.get.AdvertisementBean;

import java.util.ArrayList;
import java.util.List;

/**
 * GrowingIO 埋点：访问用户变量（经纪人 ID、城市）与 banner 曝光
 */
public class GrowingIOUtils {

    public static void setGrowingIOCS() {
        GrowingIO growingIO = GrowingIO.getInstance();
        // The values are read at call time, so this must run again after the broker or city
        // changes.
        growingIO.setCS1("brokerId", AbUserCenter.getBrokerID());
        growingIO.setCS2("cityId", AbUserCenter.getCityId());
    }

    /**
     * 首页广告 banner：以广告名作为每页的描述
     */
    public static void growingIOBanner(ViewPager viewPager, List<AdvertisementBean> list) {
        if (viewPager == null || list == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (AdvertisementBean bean : list) {
            // The names keep list order, so entry i describes pager page i; a null name is added
            // as is.
            names.add(bean.getAdvertisementName());
        }
        GrowingIO.trackBanner(viewPager, names);
    }

    /**
     * 俱乐部 banner：以标题作为每页的描述
     */
    public static void growingIOBannerClub(ViewPager viewPager, List<BannerRecordVO> list) {
        if (viewPager == null || list == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (BannerRecordVO vo : list) {
            names.add(vo.title);
        }
        GrowingIO.trackBanner(viewPager, names);
    }
}
