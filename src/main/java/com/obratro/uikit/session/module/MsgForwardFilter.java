/*
 * Lets callers veto forwarding per message: true excludes it.
 */
package com.obratro.uikit.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 转发过滤：返回 true 的消息不能转发
 */
public interface MsgForwardFilter {
    boolean shouldIgnore(IMMessage message);
}
