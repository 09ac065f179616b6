package com.kakao.topbroker.support;

/**
 * Implemented by whoever needs to react when playback ends.
 */
public interface OnPlayCompleteListener {

    /**
     * 播放完成
     * @param isComplete
     * @param object
     */
    void onComplete(boolean isComplete, Object object);
}
