/*
 * Read-only activity detail: counts, lives and post totals as ints, a dog text with its number and
 * description, and four time values as Strings. Getters return the stored fields, and nothing is
 * set or computed here.
 */
package com.kakao.topbroker.bean.redbag;

import java.io.Serializable;

public class RedBagActivityDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int count;
    private int defaultCount;
    private String dog;
    private int dogNum;
    private String dogDescription;
    private int lives;
    private int lastTopCount;
    private int postCount;
    /**
     * All four time fields are Strings, so durations or remaining time must be parsed and worked
     * out by callers; each is null if absent.
     */
    private String sysTime;
    private String startTime;
    private String duration;
    private String endTime;

    public int getCount() {
        return count;
    }

    public int getDefaultCount() {
        return defaultCount;
    }

    public String getDog() {
        return dog;
    }

    public int getDogNum() {
        return dogNum;
    }

    public String getDogDescription() {
        return dogDescription;
    }

    public int getLives() {
        return lives;
    }

    public int getLastTopCount() {
        return lastTopCount;
    }

    public int getPostCount() {
        return postCount;
    }

    public String getSysTime() {
        return sysTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getEndTime() {
        return endTime;
    }
}
