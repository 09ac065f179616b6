package com.kakao.topbroker.bean.version6;

import java.io.Serializable;
import java.util.List;

public class NewsSearchResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private List<Object> imageUrls;
    private String title;
    private String publishTime;
    private int articleMode;
    private List<Object> publishColumnNames;
    private String viewCount;

    public String getId() {
        return id;
    }

    public List<Object> getImageUrls() {
        return imageUrls;
    }

    public String getTitle() {
        return title;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public int getArticleMode() {
        return articleMode;
    }

    public List<Object> getPublishColumnNames() {
        return publishColumnNames;
    }

    public String getViewCount() {
        return viewCount;
    }
}
