/*
 * Receives the result of a share for a platform: success, error or cancel.
 */
package com.kakao.topbroker.share.callback;

import com.kakao.topbroker.share.bean.SharePlatform;

public interface ShareCallback {

    public void onShareSuccess(SharePlatform platform);

    public void onShareError(SharePlatform platform);

    public void onShareCancel(SharePlatform platform);
}
