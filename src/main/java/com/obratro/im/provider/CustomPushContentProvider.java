package com.obratro.im.provider;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

/**
 * 自定义推送文本提供者
 */
public interface CustomPushContentProvider {

    /**
     * 消息推送文本提供
     *
     * @param message
     * @return 文本内容
     */
    String getPushContent(IMMessage message);

    /**
     * 消息推送payload提供
     *
     * @param message
     * @return payload
     */
    Map<String, Object> getPushPayload(IMMessage message);
}
