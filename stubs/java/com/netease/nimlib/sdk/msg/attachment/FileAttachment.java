// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served by any registry):
// a local file (image, audio, video or file message) with its display name and, for media, its duration.
// Nothing is uploaded or received here, so there is no remote url and no downloaded thumbnail.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class FileAttachment implements MsgAttachment {
    private final String path;
    private final String displayName;
    private final long duration;

    public FileAttachment(File file, String displayName, long duration) {
        this.path = file == null ? null : file.getPath();
        this.displayName = displayName;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public String getThumbPath() {
        return null;
    }

    public String getUrl() {
        return null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject().put("path", path).put("name", displayName).put("dur", duration).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
