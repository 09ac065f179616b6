/*
 * Lets callers veto revoking per message: true excludes it.
 */
package com.obratro.uikit.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 撤回过滤：返回 true 的消息不能撤回
 */
public interface MsgRevokeFilter {
    boolean shouldIgnore(IMMessage message);
}
