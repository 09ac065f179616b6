package com.kakao.topbroker.bean.version6;

import java.io.Serializable;
import java.util.List;

public class HomeBlurrySearchItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private List<BlurryMatchResult> blurryMatchResults;

    public String getType() {
        return type;
    }

    public List<BlurryMatchResult> getBlurryMatchResults() {
        return blurryMatchResults;
    }
}
