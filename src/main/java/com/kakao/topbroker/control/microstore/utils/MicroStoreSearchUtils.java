/*
 * Keeps in-memory lists of five kinds of listing items in one shared instance and filters each
 * list by a case-insensitive literal substring search on the item's name. Each setter first calls
 * clear(), which empties all five lists, and then fills its own list. As a result, only the kind
 * set most recently has content. Each getter returns a new list of matches: empty when the query
 * is empty or nothing matches, and null only if that kind's setter has never been called.
 */
package com.kakao.topbroker.control.microstore.utils;

import android.text.TextUtils;

import com.kakao.topbroker.bean.version6.NewHouseItem;
import com.kakao.topbroker.bean.version6.RentHouseItem;
import com.kakao.topbroker.bean.version6.SecondHouseItem;
import com.kakao.topbroker.bean.version6.VillageItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 微店搜索匹配
 */

public class MicroStoreSearchUtils {

    /**
     * Created lazily under the class lock by getInstance(), so every caller shares the same five
     * lists.
     */
    private static MicroStoreSearchUtils instance;

    private List<SecondHouseItem> secondHouseItems;
    private List<NewHouseItem> newHouseItems;
    /**
     * Holds NewHouseItem entries like newHouseItems, but it is filled and searched only through
     * setsJHouseItems and getsJHouseItems.
     */
    private List<NewHouseItem> sJHouseItems;
    private List<RentHouseItem> rentHouseItems;
    private List<VillageItem> villageItems;

    public static synchronized MicroStoreSearchUtils getInstance() {
        if (instance == null) {
            instance = new MicroStoreSearchUtils();
        }
        return instance;
    }

    private MicroStoreSearchUtils() {
    }

    /**
     * Returns true when regularStr occurs anywhere in str. TextUtils.isEmpty treats both null and
     * "" as empty, so either argument being null or empty gives false.
     */
    private static boolean match(String str, String regularStr) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(regularStr)) {
            return false;
        }

        // Escapes every regex metacharacter so the query is matched literally, e.g. "a.b" becomes
        // "a\.b" and no longer matches "axb". The backslash comes first on purpose: if it were
        // escaped later, the backslashes already added for "." would be doubled, turning "a\.b"
        // into "a\\.b".
        String[] special = {"\\", "$", "(", ")", "*", "+", ".", "[",
                "]", "?", "^", "{", "}", "|"};
        for (String s : special) {
            if (regularStr.contains(s)) {
                regularStr = regularStr.replace(s, "\\" + s);
            }
        }

        // find() searches for a substring rather than the whole string, so the query "ab" matches
        // "GRAB". Without UNICODE_CASE, case folding applies to ASCII letters only.
        Pattern pattern = Pattern.compile(regularStr, Pattern.CASE_INSENSITIVE);
        if (!TextUtils.isEmpty(str) && pattern.matcher(str).find()) {
            return true;
        }
        return false;
    }

    /**
     * Matches on getDisplayName() and keeps the stored order. A null result means
     * setSecondHouseItems has never been called, not that nothing matched.
     */
    public List<SecondHouseItem> getSecondHouseItems(String name) {
        if (secondHouseItems != null) {
            List<SecondHouseItem> items = new ArrayList<>();
            for (SecondHouseItem item : secondHouseItems) {
                if (match(item.getDisplayName(), name)) {
                    items.add(item);
                }
            }
            return items;
        }
        return null;
    }

    /**
     * clear() runs first, so any previously set kind is emptied too. The caller's elements are
     * copied into this class's own list, so later changes to the caller's list do not affect
     * searches. A null argument still leaves an empty, non-null list, and the getter then returns
     * an empty list instead of null.
     */
    public void setSecondHouseItems(List<SecondHouseItem> items) {
        clear();
        if (secondHouseItems == null) {
            secondHouseItems = new ArrayList<>();
        }
        if (items != null) {
            secondHouseItems.addAll(items);
        }
    }

    /**
     * Matches on getName(), unlike the second-hand and rent searches, which use getDisplayName().
     */
    public List<NewHouseItem> getNewHouseItems(String name) {
        if (newHouseItems != null) {
            List<NewHouseItem> items = new ArrayList<>();
            for (NewHouseItem item : newHouseItems) {
                if (match(item.getName(), name)) {
                    items.add(item);
                }
            }
            return items;
        }
        return null;
    }

    public void setNewHouseItems(List<NewHouseItem> items) {
        clear();
        if (newHouseItems == null) {
            newHouseItems = new ArrayList<>();
        }
        if (items != null) {
            newHouseItems.addAll(items);
        }
    }

    public List<NewHouseItem> getsJHouseItems(String name) {
        if (sJHouseItems != null) {
            List<NewHouseItem> items = new ArrayList<>();
            for (NewHouseItem item : sJHouseItems) {
                if (match(item.getName(), name)) {
                    items.add(item);
                }
            }
            return items;
        }
        return null;
    }

    public void setsJHouseItems(List<NewHouseItem> items) {
        clear();
        if (sJHouseItems == null) {
            sJHouseItems = new ArrayList<>();
        }
        if (items != null) {
            sJHouseItems.addAll(items);
        }
    }

    /**
     * Matches rent items on getDisplayName().
     */
    public List<RentHouseItem> getRentHouseItems(String name) {
        if (rentHouseItems != null) {
            List<RentHouseItem> items = new ArrayList<>();
            for (RentHouseItem item : rentHouseItems) {
                if (match(item.getDisplayName(), name)) {
                    items.add(item);
                }
            }
            return items;
        }
        return null;
    }

    public void setRentHouseItems(List<RentHouseItem> items) {
        clear();
        if (rentHouseItems == null) {
            rentHouseItems = new ArrayList<>();
        }
        if (items != null) {
            rentHouseItems.addAll(items);
        }
    }

    /**
     * Matches on getName().
     */
    public List<VillageItem> getVillageItems(String name) {
        if (villageItems != null) {
            List<VillageItem> items = new ArrayList<>();
            for (VillageItem item : villageItems) {
                if (match(item.getName(), name)) {
                    items.add(item);
                }
            }
            return items;
        }
        return null;
    }

    public void setVillageItems(List<VillageItem> items) {
        clear();
        if (villageItems == null) {
            villageItems = new ArrayList<>();
        }
        if (items != null) {
            villageItems.addAll(items);
        }
    }

    /**
     * Empties the lists but keeps them non-null, so after any setter or clear() the getters return
     * empty lists rather than null.
     */
    public void clear() {
        if (secondHouseItems != null) {
            secondHouseItems.clear();
        }

        if (newHouseItems != null) {
            newHouseItems.clear();
        }

        if (sJHouseItems != null) {
            sJHouseItems.clear();
        }

        if (rentHouseItems != null) {
            rentHouseItems.clear();
        }

        if (villageItems != null) {
            villageItems.clear();
        }
    }
}
