/*
 * Immutable pair of an image url and a local resource id, set once in the constructor and only
 * read afterwards.
 */
package com.common.support.view.multiImagView;

/**
 * MultiImageView 的一张图：drawRes 大于 0 时用本地图片，否则加载 url
 */
public class MultiImage {
    private String url;
    private int drawRes;

    public MultiImage(String url, int drawRes) {
        this.url = url;
        this.drawRes = drawRes;
    }

    public String getUrl() {
        return url;
    }

    public int getDrawRes() {
        return drawRes;
    }
}
