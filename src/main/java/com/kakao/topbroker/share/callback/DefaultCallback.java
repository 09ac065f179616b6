/*
 * Implements ShareCallback with empty bodies, so success, error and cancel are all ignored; a
 * subclass can override only the results it cares about.
 */
package com.kakao.topbroker.share.callback;

import com.kakao.topbroker.share.bean.SharePlatform;

public class DefaultCallback implements ShareCallback {

    @Override
    public void onShareSuccess(SharePlatform platform) {

    }

    @Override
    public void onShareError(SharePlatform platform) {

    }

    @Override
    public void onShareCancel(SharePlatform platform) {

    }
}
