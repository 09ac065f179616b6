/*
 * Holds one flag, isPreview, which is false unless set.
 */
package com.kakao.club.vo;

import java.io.Serializable;

public class PreviewMessageExtra implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean isPreview;
}
