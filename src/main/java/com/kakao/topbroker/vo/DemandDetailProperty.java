/*
 * Serializable key and value pair with an optional styled CharSequence, all held in public fields
 * with no accessors.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;

public class DemandDetailProperty implements Serializable {
    private static final long serialVersionUID = 1L;

    public CharSequence spanString;
    public String key;
    public String value;
}
