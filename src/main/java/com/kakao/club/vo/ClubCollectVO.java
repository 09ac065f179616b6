/*
 * Wraps the notification summary, reached as lastNotify.getLastNotify() for the newest NotifyVO.
 */
package com.kakao.club.vo;

import com.kakao.club.vo.notify.LatestNotify;

import java.io.Serializable;

public class ClubCollectVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public LatestNotify lastNotify;
}
