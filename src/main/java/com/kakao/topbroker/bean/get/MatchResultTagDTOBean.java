/*
 * Read-only tag name with a match flag that is false if never set.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class MatchResultTagDTOBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String tagName;
    private boolean match;

    public String getTagName() {
        return tagName;
    }

    public boolean isMatch() {
        return match;
    }
}
