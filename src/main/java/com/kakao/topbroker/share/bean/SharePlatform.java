/*
 * Serializable, read-only description of one share target: name, id, the icon resource that
 * ShareAdapter draws, and the display title.
 */
package com.kakao.topbroker.share.bean;

import java.io.Serializable;

public class SharePlatform implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private int id;
    private int icon;
    private String title;

    /**
     * The argument order (name, icon, title, id) differs from the field order, and icon and id are
     * both int, so swapping them still compiles.
     */
    public SharePlatform(String name, int icon, String title, int id) {
        this.name = name;
        this.icon = icon;
        this.title = title;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
