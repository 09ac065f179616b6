/*
 * Sets up session-wide rules: a forward filter, a revoke filter, and an SDK observer that turns
 * each recall notification into a local tip through TIMessageHelper.onRevokeMessage. init must run
 * before the filter getters are used, since both return null until then.
 */
package com.obratro.im;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.obratro.im.msg.TIMessage;
import com.obratro.uikit.session.module.MsgForwardFilter;
import com.obratro.uikit.session.module.MsgRevokeFilter;

public class TISessionHelper {

    private static MsgForwardFilter msgForwardFilter;
    private static MsgRevokeFilter msgRevokeFilter;

    public static void init() {
        registerMsgForwardFilter();
        registerMsgRevokeFilter();
        registerMsgRevokeObserver();
    }

    /**
     * 转发过滤：所有消息都不允许转发
     */
    private static void registerMsgForwardFilter() {
        msgForwardFilter = new MsgForwardFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // Ignores every message, so no message can be forwarded.
                return true;
            }
        };
    }

    public static MsgForwardFilter getMsgForwardFilter() {
        return msgForwardFilter;
    }

    /**
     * 撤回过滤：带附件的消息不允许撤回
     */
    private static void registerMsgRevokeFilter() {
        msgRevokeFilter = new MsgRevokeFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // Any message with an attachment is excluded from recall; messages without one can
                // still be recalled.
                return message.getAttachment() != null;
            }
        };
    }

    public static MsgRevokeFilter getMsgRevokeFilter() {
        return msgRevokeFilter;
    }

    /**
     * 监听消息撤回
     */
    private static void registerMsgRevokeObserver() {
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(new Observer<RevokeMsgNotification>() {
            @Override
            public void onEvent(RevokeMsgNotification notification) {
                // Null notifications are skipped. The true flag passed below registers the
                // observer rather than removing it.
                if (notification == null) {
                    return;
                }
                TIMessageHelper.onRevokeMessage(new TIMessage(notification.getMessage()));
            }
        }, true);
    }
}
