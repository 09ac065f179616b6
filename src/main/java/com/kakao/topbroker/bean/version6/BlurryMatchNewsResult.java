package com.kakao.topbroker.bean.version6;

import java.io.Serializable;
import java.util.List;

public class BlurryMatchNewsResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private String matchName;
    private String matchInfo;
    private List<Object> imageUrls;
    private List<Object> tags;
    private String publishTime;

    public String getMatchName() {
        return matchName;
    }

    public String getMatchInfo() {
        return matchInfo;
    }

    public List<Object> getImageUrls() {
        return imageUrls;
    }

    public List<Object> getTags() {
        return tags;
    }

    public String getPublishTime() {
        return publishTime;
    }
}
