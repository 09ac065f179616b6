/*
 * Mutable holder for one voice clip: an originUrl, a voiceUrl and the clip's voiceLength, each
 * with a plain setter.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class FollowVoiceBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String originUrl;
    /**
     * No unit or range check here. A default 0 and an explicitly set 0 cannot be told apart.
     */
    private int voiceLength;
    private String voiceUrl;

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }
}
