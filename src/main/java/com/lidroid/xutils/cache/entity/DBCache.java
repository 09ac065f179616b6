/*
 * Entity for the kakao_cache table, one row per urlKey holding a cached string value and the time
 * it was stored; HttpDbCache reads and writes these rows.
 */
package com.lidroid.xutils.cache.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "kakao_cache")
public class DBCache extends EntityBase {
    @Column(column = "urlKey")
    private String urlKey;
    @Column(column = "value")
    private String value;
    /**
     * Epoch milliseconds of the last save, set by HttpDbCache and compared against the configured
     * frequency.
     */
    @Column(column = "inTime")
    private Long inTime;


    public String getUrlKey() {
        return urlKey;
    }

    public void setUrlKey(String urlKey) {
        this.urlKey = urlKey;
    }


    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Long getInTime() {
        return inTime;
    }

    public void setInTime(Long inTime) {
        this.inTime = inTime;
    }
}
