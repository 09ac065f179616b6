/*
 * A callback with no arguments and no return value, fired to upload a page view.
 */
package com.kakao.topbroker.support;

/**
 * 页面的上传
 */
public interface OnUploadPageView {
    void uploadPageView();
}
