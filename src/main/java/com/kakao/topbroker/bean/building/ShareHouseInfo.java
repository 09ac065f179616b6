/*
 * Read-only sharing payload for a project: forward phrases, share URL, logo, project name, share
 * content and the id of the shared resource.
 */
package com.kakao.topbroker.bean.building;

import java.io.Serializable;
import java.util.List;

public class ShareHouseInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<String> forwardPhrase;
    private String shareURL;
    private String logoPicUrl;
    private String projectName;
    private String shareContent;
    /**
     * resourceId is a long, so ids beyond the int range fit; it defaults to 0 when never
     * populated.
     */
    private long resourceId;

    public List<String> getForwardPhrase() {
        return forwardPhrase;
    }

    public String getShareURL() {
        return shareURL;
    }

    public String getLogoPicUrl() {
        return logoPicUrl;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getShareContent() {
        return shareContent;
    }

    public long getResourceId() {
        return resourceId;
    }
}
