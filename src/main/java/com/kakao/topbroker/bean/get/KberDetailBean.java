/*
 * Read-only pair of a kberAuthority flag and an int countdown, which are false and 0 when unset.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class KberDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean kberAuthority;
    private int countdown;

    public boolean isKberAuthority() {
        return kberAuthority;
    }

    public int getCountdown() {
        return countdown;
    }
}
