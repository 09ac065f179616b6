/*
 * Holds one cover background picture URL, set-only and stored exactly as passed.
 */
package com.kakao.topbroker.bean.post;

import java.io.Serializable;

public class UploadCreditPersonTheme implements Serializable {
    private static final long serialVersionUID = 1L;

    private String coverBackgroundPicUrl;

    public void setCoverBackgroundPicUrl(String coverBackgroundPicUrl) {
        this.coverBackgroundPicUrl = coverBackgroundPicUrl;
    }
}
