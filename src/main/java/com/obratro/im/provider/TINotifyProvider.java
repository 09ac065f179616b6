/*
 * Hook for message notifications: it receives message batches, supplies the small notification
 * icon and builds the notification text for each message.
 */
package com.obratro.im.provider;

import com.obratro.im.msg.TIMessage;

import java.util.List;

public interface TINotifyProvider {

    /**
     * 开发者自行填写消息处理逻辑
     *
     * @param messages
     */
    void onEvent(List<TIMessage> messages);

    /**
     * 获取小图标
     *
     * @return
     */
    int getIcon();

    String makeNotifyContent(TIMessage message);

}
