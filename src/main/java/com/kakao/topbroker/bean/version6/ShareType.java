/*
 * Read-only pair of a share type label and its background color string; with no setters, values
 * arrive only through deserialization or reflection.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;

public class ShareType implements Serializable {
    private static final long serialVersionUID = 1L;

    private String shareTypeLabelBgColor;
    private String shareTypeLabel;

    public String getShareTypeLabelBgColor() {
        return shareTypeLabelBgColor;
    }

    public String getShareTypeLabel() {
        return shareTypeLabel;
    }
}
