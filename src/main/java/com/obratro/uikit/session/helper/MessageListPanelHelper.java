/*
 * Fans out local message changes to every registered observer: observers register or unregister
 * through one method, and each notify call passes an added message or a cleared account to the
 * observers present at that moment.
 */
package com.obratro.uikit.session.helper;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地消息变动（本地插入、清空聊天记录）通知消息列表
 */
public class MessageListPanelHelper {

    private static final MessageListPanelHelper instance = new MessageListPanelHelper();

    public interface LocalMessageObserver {
        void onAddMessage(IMMessage message);

        void onClearMessages(String account);
    }

    private final List<LocalMessageObserver> observers = new ArrayList<>();

    public static MessageListPanelHelper getInstance() {
        return instance;
    }

    /**
     * Duplicates are not filtered: registering twice delivers twice, and one unregister removes
     * one entry.
     */
    public void registerObserver(LocalMessageObserver o, boolean register) {
        if (register) {
            observers.add(o);
        } else {
            observers.remove(o);
        }
    }

    public void notifyAddMessage(IMMessage message) {
        // Iterating a copy lets an observer unregister inside its own callback without breaking
        // the loop.
        for (LocalMessageObserver o : new ArrayList<>(observers)) {
            o.onAddMessage(message);
        }
    }

    public void notifyClearMessages(String account) {
        for (LocalMessageObserver o : new ArrayList<>(observers)) {
            o.onClearMessages(account);
        }
    }
}
