package com.common.support.sortlistview;

import com.kakao.topbroker.bean.app.PingYinCityVo;

import java.util.Comparator;

/**
 * This class is comparator for PingYinCityVo letter according to abc order.
 *
 */
public class CityPinyinComparator implements Comparator<PingYinCityVo> {

    /**
     * "@" sorts before every letter and "#" after every letter. Equal letters give 0.
     * A null letter throws NullPointerException.
     */
    @Override
    public int compare(PingYinCityVo o1, PingYinCityVo o2) {
        if (o1.getLetter().equals(o2.getLetter())) {
            return 0;
        } else if (o1.getLetter().equals("@")
                || o2.getLetter().equals("#")) {
            return -1;
        } else if (o1.getLetter().equals("#")
                || o2.getLetter().equals("@")) {
            return 1;
        } else {
            return o1.getLetter().compareTo(o2.getLetter());
        }
    }

}
