/*
 * Told which platform was tapped and at which grid position.
 */
package com.kakao.topbroker.share.callback;

import com.kakao.topbroker.share.bean.SharePlatform;

public  interface OnItemClickListener {
    public void onItemClick(SharePlatform sharePlatform, int position);
}
