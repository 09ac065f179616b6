/*
 * Tracks a post being sent: image paths, lists of ids and names, an int progress and the int
 * sendState and sendType codes.
 */
package com.kakao.club.vo;

import java.io.Serializable;
import java.util.List;

public class SendingPostInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<String> sendImgPaths;
    public List<String> sendIds;
    public int progress;
    public List<String> sendNames;
    public int sendState;
    public int sendType;
}
