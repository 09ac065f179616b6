package com.common.support.sortlistview;

import java.util.Comparator;

/**
 * This class is comparator for SortModel sort letters according to abc order.
 *
 */
public class PinyinComparator implements Comparator<SortModel>{

    /**
     * Same rule as CityPinyinComparator: "@" first, "#" last, otherwise plain String order. Equal
     * letters compare as 0.
     */
    @Override
    public int compare(SortModel o1, SortModel o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@")
                ||o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")
                ||o2.getSortLetters().equals("@")) {
            return 1;
        } else {
          return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

}
