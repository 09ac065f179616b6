/*
 * Orders SortModel entries by sort letter: equal letters compare as 0, "☆" sorts before every
 * other letter, "#" sorts after every other letter, and all remaining letters use plain string
 * order.
 */
package com.common.support.view.citylist;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {
    public int compare(SortModel o1, SortModel o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("☆") || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("☆")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }

    }

}
