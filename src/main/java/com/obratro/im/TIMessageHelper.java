/*
 * Wraps the NIM message service for the app's TIMessage type. It builds and sends messages and
 * custom notifications, saves messages locally, clears history and unread counts, and copies
 * messages from one account to another. A successful send first calls the caller's callback and
 * then notifies the shared TIMsgObservable send observers, while the message list panel is told to
 * add the message without waiting. Local writes go through saveMessageLocal, which onRevokeMessage
 * and moveMsgToNewAccount both use. The command observable lives in a lazily created static field,
 * so unregistering before any registration does nothing.
 */
package com.obratro.im;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obratro.im.cache.TeamDataCache;
import com.obratro.im.model.TICmd;
import com.obratro.im.msg.TIChatType;
import com.obratro.im.msg.TIMessage;
import com.obratro.im.msg.TIMsgTransform;
import com.obratro.im.observable.TICmdObservable;
import com.obratro.im.observable.TIMsgObservable;
import com.obratro.im.observable.TIObservable;
import com.obratro.im.utils.JsonParseUtils;
import com.obratro.uikit.session.helper.MessageListPanelHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMessageHelper {

    /**
     * 消息被撤回后，在本地插入一条撤回提示
     *
     * @param message
     */
    public static void onRevokeMessage(TIMessage message) {
        // Returns without inserting anything when there is no native SDK message to take the
        // session, sender and time from.
        if (message == null || message.getNativeMessage() == null) {
            return;
        }

        IMMessage imMessage = message.getNativeMessage();

        // The tip text is a sender prefix plus the fixed suffix. For a session type other than
        // team or P2P the prefix stays empty, so the tip is just the suffix.
        String text = "";
        if (imMessage.getSessionType()== SessionTypeEnum.Team) {
            text = TeamDataCache.getInstance().getTeamMemberDisplayNameYou(
                    imMessage.getSessionId(), imMessage.getFromAccount());
        }else if(imMessage.getSessionType()==SessionTypeEnum.P2P){
            // In P2P the sender is shown as 你 when it is the logged-in user and as 对方 otherwise.
            // For example, a recall by the peer gives 对方撤回了一条消息.
            text = imMessage.getFromAccount().equals(TIClientHelper.getInstance().getCurrentUser())?"你":"对方";
        }
        text += "撤回了一条消息";

        // The tip is built for the recalled message's session and chat type. It is saved at the
        // recalled message's own time, with true passed as createIfNotExist.
        TIMessage iMessage = TIMsgBuilder.createTipsMessage(imMessage.getSessionId(),message.getChatType(),text);
        saveMessageLocal(iMessage, imMessage.getTime(), true);
    }

    /**
     * Shared command observable, created on the first registerCmdMessageObserver call and reused
     * afterwards; it is null until then.
     */
    private static TICmdObservable tiCmdObservable;

    /**
     * 发送正在输入指令
     *
     * @param account  对象id
     * @param chatType 会话类型
     */
    public static void sendTypingCommand(String account, TIChatType chatType) {
        // The notification carries only the JSON {"id":"1"}. Unlike sendCmdMessage, it does not
        // set sendToOnlineUserOnly.
        CustomNotification command = new CustomNotification();
        command.setSessionId(account);
        command.setSessionType(TIMsgTransform.getThirdChatType(chatType));
        // 不推送，不计入未读数
        CustomNotificationConfig config = new CustomNotificationConfig();
        config.enablePush = false;
        config.enableUnreadCount = false;
        command.setConfig(config);
        Map<String, Object> content = new HashMap<String, Object>();
        content.put("id", "1");
        command.setContent(JsonParseUtils.getJsonString(content));
        NIMClient.getService(MsgService.class).sendCustomNotification(command);
    }

    /**
     * 发送消息
     *
     * @param message      构建好的消息
     */
    public static void sendMessage(TIMessage message) {
        // Plain send: not a resend and no result callback, so only the send observers learn of
        // success.
        sendMessage(message, false,null);
    }

    public static void resendMessage(TIMessage message) {
        // Same path with the SDK resend flag set to true.
        sendMessage(message, true,null);
    }

    /**
     * 带回调发送消息
     *
     * @param message      构建好的消息
     * @param refresher    是否为重发
     */
    public static void sendMessage(TIMessage message,  boolean refresher, @Nullable TICallBack<TIMessage> tiCallBack) {
        // A null message or native message is dropped without calling the callback. Otherwise the
        // message list panel is told to add the message right after the SDK send is started,
        // without waiting for the result.
        if (message == null || message.getNativeMessage() == null) {
            return;
        }

        // 发送消息。如果需要关心发送结果，可设置回调函数。发送完成时，会收到回调。如果失败，会有具体的错误码。
        NIMClient.getService(MsgService.class).sendMessage(message.getNativeMessage(), refresher)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        // On success the caller's callback runs first, then every registered send
                        // observer gets the same TIMessage.
                        if (tiCallBack!=null){
                            tiCallBack.onSuccess(message);
                        }
                        TIMsgObservable.getInstance().notifySendObservers(message);
                    }

                    @Override
                    public void onFailed(int code) {
                        if (tiCallBack!=null){
                            // SDK failure codes are passed through with an empty description, and
                            // the send observers are not notified.
                            tiCallBack.onError(code,"");
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (tiCallBack!=null){
                            // Exceptions are reported with code -1 and the exception's message.
                            tiCallBack.onError(-1,exception.getMessage());
                        }
                    }
                });

        // 通知消息列表添加该消息
        MessageListPanelHelper.getInstance().notifyAddMessage(message.getNativeMessage());
    }

    /**
     * 已废弃，等同于 sendMessage(message, false, tiCallBack)
     * @param message
     * @param tiCallBack
     * @param refresher
     */
    @Deprecated
    public static void sendMessageRefresh(TIMessage message, @Nullable TICallBack<TIMessage> tiCallBack, boolean refresher) {
        sendMessage(message, false, tiCallBack);
    }

    /**
     * 清空会话消息
     *
     * @param account     对象id
     * @param chatType    会话类型
     */
    public static void clearMsg(String account, TIChatType chatType) {
        // Clears the local history first, then removes the conversation from the roaming recent
        // list. Finally it tells the message list panel to clear its view for that account.
        NIMClient.getService(MsgService.class).clearChattingHistory(account, TIMsgTransform.getThirdChatType(chatType));
        //limpa tb dados para recente
        NIMClient.getService(MsgService.class).deleteRoamingRecentContact(account, TIMsgTransform.getThirdChatType(chatType));
        MessageListPanelHelper.getInstance().notifyClearMessages(account);
    }

    /**
     * 获取未读数
     * @return
     */
    public static int getUnrendCount() {
        // Total across all conversations, as the SDK reports it.
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }

    /**
     * 清零当前会话的未读数
     *
     * @param account     对象id
     * @param chatType    会话类型
     */
    public static void clearUnreadCount(String account, TIChatType chatType) {
        // Only this conversation's count is reset, after the chat type is mapped to the SDK
        // session type.
        NIMClient.getService(MsgService.class)
                .clearUnreadCount(account, TIMsgTransform.getThirdChatType(chatType));
    }

    /**
     * save message
     * @param message
     * @param lastTime
     * @param createIfNotExist
     */
    public static void saveMessageLocal(TIMessage message, long lastTime,boolean createIfNotExist) {
        // A negative time is rejected; zero means no explicit time.
        if (message == null || message.getNativeMessage() == null || lastTime < 0) {
            return;
        }
        // Marks the message as sent successfully and as read before it is written.
        message.getNativeMessage().setStatus(MsgStatusEnum.success);
        message.setRead(true);

        // A positive lastTime is stored through the Ex variant, as with a recall tip saved at the
        // recalled message's time. Zero falls back to the plain save, which takes no time
        // argument.
        if (lastTime > 0) {
            NIMClient.getService(MsgService.class)
                    .saveMessageToLocalEx(message.getNativeMessage(), createIfNotExist, lastTime);
        } else {
            NIMClient.getService(MsgService.class)
                    .saveMessageToLocal(message.getNativeMessage(), createIfNotExist);
        }
    }


    /**
     * 发送通知
     *
     * @param content     具体内容
     * @param account     对象id
     * @param chatType    会话类型 (仅支持点对点和群会话)
     */
    public static void sendCmdMessage(String account, TIChatType chatType, String content) {
        CustomNotification command = new CustomNotification();
        command.setSessionId(account);
        command.setSessionType(TIMsgTransform.getThirdChatType(chatType));
        command.setContent(content);
        // Delivered only to recipients who are online. The content string is sent exactly as
        // given, with no JSON wrapping.
        command.setSendToOnlineUserOnly(true);
        CustomNotificationConfig config = new CustomNotificationConfig();
        config.enablePush = false; //视为命令消息，不推送
        config.enableUnreadCount = false;  //不计入未读数
        command.setConfig(config);
        NIMClient.getService(MsgService.class).sendCustomNotification(command);
    }


    /**
     * 处理需要复制的消息信息
     *
     * @param ims
     * @param currentAccount 当前devId
     * @param originAccount  原始Id
     */
    public static void moveMsgToNewAccount(List<IMMessage> ims, String currentAccount, String originAccount) {
        // A null or empty list does nothing.
        if (ims == null || ims.size() <= 0) {
            return;
        }
        // The original account's avatar is looked up once for all messages. It is empty when that
        // user is not in the cache, and then the two marker keys below are not added.
        String sessionId = TIUserInfoHelper.getAvatar(originAccount);
        for (IMMessage im : ims) {
            IMMessage message = null;
            // Only text and custom messages are rebuilt, with currentAccount as the session id and
            // the source content. Other message types are skipped.
            if (im.getMsgType() == MsgTypeEnum.text) {
                message = MessageBuilder
                        .createTextMessage(currentAccount, im.getSessionType(), im.getContent());
            } else if (im.getMsgType() == MsgTypeEnum.custom) {
                message = MessageBuilder
                        .createCustomMessage(currentAccount, im.getSessionType(), im.getContent(), null);
            }
            if (message != null) {
                // Starts from the source message's local extension, or from a new map when it has
                // none.
                Map<String, Object> localExt = im.getLocalExtension();
                if (localExt == null) {
                    localExt = new HashMap<>();
                }
                // Incoming messages stay incoming, appear to come from currentAccount, and carry
                // the avatar and original account under the TIMsgBuilder keys. Outgoing messages
                // are attributed to the logged-in user.
                if (im.getDirect() == MsgDirectionEnum.In) {
                    if (!TextUtils.isEmpty(sessionId)) {
                        localExt.put(TIMsgBuilder.TIM_MUST_SHOW_PIC, sessionId);
                        localExt.put(TIMsgBuilder.TIM_ORIGINAL_ACCOUNT, originAccount);
                    }
                    message.setDirect(MsgDirectionEnum.In);
                    message.setFromAccount(currentAccount);
                } else {
                    message.setDirect(MsgDirectionEnum.Out);
                    message.setFromAccount(TIClientHelper.getInstance().getCurrentUser());
                }
                message.setLocalExtension(localExt);
                message.setRemoteExtension(im.getRemoteExtension());
                // Each copy is saved at the source message's time with false as createIfNotExist.
                TIMessageHelper.saveMessageLocal(new TIMessage(message), im.getTime(), false);
            }
        }
    }

    /**
     * 更新消息
     * @param message
     */
    public static void updateMessage(TIMessage message){
        // The message must be non-null here, since it is used without the null checks done in the
        // send and save methods.
        NIMClient.getService(MsgService.class).updateIMMessage(message.getNativeMessage());
    }

    public static void registerReceiveMessageObserver(TIObservable<List<TIMessage>> tiObservable) {
        // Receive observers live on the TIMsgObservable singleton, so no lazy setup is needed
        // here.
        TIMsgObservable.getInstance().registerReceiveObserver(tiObservable);
    }

    public static void unregisterReceiveMessageObserver(TIObservable<List<TIMessage>> tiObservable) {
        TIMsgObservable.getInstance().unregisterReceiveObserver(tiObservable);
    }

    public static void registerCmdMessageObserver(TIObservable<TICmd> tiObservable) {
        // Lazily creates the shared command observable on first use.
        if (tiCmdObservable == null) {
            tiCmdObservable = new TICmdObservable();
        }
        tiCmdObservable.registerObserver(tiObservable);
    }

    public static void unregisterCmdMessageObserver(TIObservable<TICmd> tiObservable) {
        // Unregistering before any registration does nothing.
        if (tiCmdObservable != null) {
            tiCmdObservable.unregisterObserver(tiObservable);
        }
    }

    public static void registerSendObservers(TIObservable<TIMessage> tiObservable,boolean register){
        // One entry point for both directions: true adds the observer to the send observers
        // notified in sendMessage, and false removes it.
        if (register){
            TIMsgObservable.getInstance().registerSendObservers(tiObservable);
        }else {
            TIMsgObservable.getInstance().unregisterSendObservers(tiObservable);
        }
    }

}
