/*
 * City entry for a pinyin-indexed list, holding a letter, the city name and nickname, the city id,
 * a pinyin string and a prior pinyin. All six fields are mutable through plain setters that do no
 * checks, so any string may be null or empty.
 */
package com.kakao.topbroker.bean.app;

import java.io.Serializable;

public class PingYinCityVo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A String rather than a char, so it can be empty or longer than one character.
     */
    private String letter;
    private String cityName;
    private String cityNickName;
    private int cityId;
    private String pingYin;
    private String priorPingYin;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityNickName() {
        return cityNickName;
    }

    public void setCityNickName(String cityNickName) {
        this.cityNickName = cityNickName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getPingYin() {
        return pingYin;
    }

    public void setPingYin(String pingYin) {
        this.pingYin = pingYin;
    }

    public String getPriorPingYin() {
        return priorPingYin;
    }

    public void setPriorPingYin(String priorPingYin) {
        this.priorPingYin = priorPingYin;
    }
}
