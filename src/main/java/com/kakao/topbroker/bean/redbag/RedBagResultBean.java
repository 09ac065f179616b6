/*
 * Read-only red bag result: a record flag, counts, dog details, money and rank, read through
 * getters with no setters.
 */
package com.kakao.topbroker.bean.redbag;

import java.io.Serializable;

public class RedBagResultBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Its getter uses the is prefix; the flag defaults to false when never given, just as money
     * and rank default to 0.
     */
    private boolean record;
    private int count;
    private int dogNum;
    private String dog;
    private int money;
    private int rank;
    private int defaultCount;
    private String dogDescription;

    public boolean isRecord() {
        return record;
    }

    public int getCount() {
        return count;
    }

    public int getDogNum() {
        return dogNum;
    }

    public String getDog() {
        return dog;
    }

    public int getMoney() {
        return money;
    }

    public int getRank() {
        return rank;
    }

    public int getDefaultCount() {
        return defaultCount;
    }

    public String getDogDescription() {
        return dogDescription;
    }
}
