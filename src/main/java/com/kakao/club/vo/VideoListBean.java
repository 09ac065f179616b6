package com.kakao.club.vo;

import java.io.Serializable;
import java.util.List;

public class VideoListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int count;
    private List<ItemsBean> items;

    public int getCount() {
        return count;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean implements Serializable {
        private static final long serialVersionUID = 1L;
    }
}
