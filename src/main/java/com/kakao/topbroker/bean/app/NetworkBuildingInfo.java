/*
 * Title and content pair for a building info row. The constructor takes the title first, the
 * reverse of the field order, and there are no setters.
 */
package com.kakao.topbroker.bean.app;

import java.io.Serializable;

public class NetworkBuildingInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;
    private String title;

    public NetworkBuildingInfo(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
