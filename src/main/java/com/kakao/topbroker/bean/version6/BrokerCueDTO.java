/*
 * Read-only pair of an int cue status and cue type, both 0 unless filled without setters.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;

public class BrokerCueDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private int cueStatus;
    private int cueType;

    public int getCueStatus() {
        return cueStatus;
    }

    public int getCueType() {
        return cueType;
    }
}
