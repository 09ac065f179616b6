/*
 * Wraps one recent-conversation entry from the IM SDK and exposes it in the app's own types.
 * Session type, message type and status are converted through TIMsgTransform. The preview text is
 * built on each request: a label per message type, the raw text for text messages, and in team
 * chats the sender's team display name in front, plus an @ alert while marked and unread. Building
 * some previews and fetching the last message both run a blocking query by the recent message id.
 */
package com.obratro.im.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.obratro.im.TIClientHelper;
import com.obratro.im.cache.TeamDataCache;
import com.obratro.im.msg.TIChatType;
import com.obratro.im.msg.TIMessage;
import com.obratro.im.msg.TIMsgStatus;
import com.obratro.im.msg.TIMsgTransform;
import com.obratro.im.msg.TIMsgType;
import com.obratro.uikit.recent.TeamMemberAitHelper;
import com.obratro.uikit.session.helper.TeamNotificationHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TIRecentContact {

    /**
     * The wrapped SDK object; each getter reads it on call rather than caching a value.
     */
    private RecentContact recentContact;

    public TIRecentContact(RecentContact recentContact) {
        this.recentContact = recentContact;
    }

    public RecentContact getNativeRecentContact() {
        return recentContact;
    }

    /**
     * 会话唯一ID, P2P为对方用户帐号，群组为群组ID
     */
    public String getContactId() {
        return recentContact.getContactId();
    }

    /**
     * 该会话最后一条消息用于显示的内容
     */
    public String getContent() {
        // Rebuilt on every call; for team chats it may also clear the @ marker on the wrapped
        // contact.
        return getShowContent();
    }

    /**
     * 消息发送者ID
     */
    public String getFromAccount() {
        return recentContact.getFromAccount();
    }


    /**
     * 会话类型：单聊或群组
     */
    public TIChatType getChatType() {
        return TIMsgTransform.getTIChatType(recentContact.getSessionType());
    }

    /**
     * 该会话最后一条消息的UUID
     */
    public String getRecentMessageId() {
        return recentContact.getRecentMessageId();
    }

    /**
     * 获取该会话最后一条消息
     */
    @Nullable
    public TIMessage getLastMessage() {
        final List<String> uuids = new LinkedList<>();
        uuids.add(recentContact.getRecentMessageId()); // uuid为最后一条消息的messageId
        List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
        // Returns null when the query result is null or empty; otherwise only the first match is
        // wrapped.
        return msgs != null && msgs.size() > 0 ? new TIMessage(msgs.get(0)) : null;
    }

    /**
     * 获取该会话最后一条消息类型
     */
    public TIMsgType getMsgType() {
        return TIMsgTransform.getTIMsgType(recentContact.getMsgType());
    }

    /**
     * 消息发送状态
     */
    public TIMsgStatus getMsgStatus() {
        return TIMsgTransform.getTIMsgStatus(recentContact.getMsgStatus());
    }

    /**
     * 消息未读个数
     */
    public int getUnreadCount() {
        return recentContact.getUnreadCount();
    }

    public long getTime() {
        return recentContact.getTime();
    }

    /**
     * Picks text by the last message type. Unlisted types, and tip or custom messages whose
     * message cannot be loaded, leave the empty string. Tip and custom both run the blocking
     * lookup in getMessage; custom messages show the loaded message's content.
     */
    private String getShowContent() {
        String showContent = "";
        switch (recentContact.getMsgType()) {
            case text:
                showContent = recentContact.getContent();
                break;
            case image:
                showContent = "[图片消息]";
                break;
            case video:
                showContent = "[视频消息]";
                break;
            case audio:
                showContent = "[语音消息]";
                break;
            case location:
                showContent = "[位置消息]";
                break;
            case file:
                showContent = "[文件]";
                break;
            case tip:
                if (getMessage() != null) {
                    showContent = "[通知提醒]";
                }
                break;
            case notification:
                // Team notifications are turned into text from the contact id, sender and
                // notification attachment.
                showContent = TeamNotificationHelper.getTeamNotificationText(recentContact.getContactId(),
                        recentContact.getFromAccount(), (NotificationAttachment) recentContact.getAttachment());
                break;
            case robot:
                showContent = "[机器人消息]";
                break;
            case custom:
                IMMessage message = getMessage();
                if (message != null) {
                    showContent = message.getContent();
                }
                break;
        }

        // In team chats, messages from others that are not notifications get a name prefix:
        // display name Bob and text hi give "Bob: hi". Own messages and messages with an empty
        // sender keep the plain text.
        if (recentContact.getSessionType() == SessionTypeEnum.Team) {
            String fromAccount = recentContact.getFromAccount();
            if (!TextUtils.isEmpty(fromAccount)
                    && !fromAccount.equals(TIClientHelper.getInstance().getCurrentUser())
                    && !(recentContact.getAttachment() instanceof NotificationAttachment)) {
                showContent = getTeamUserDisplayName(recentContact.getContactId(), fromAccount) + ": " + showContent;
                // Once the conversation has no unread messages, the @ marker is cleared and the
                // preview keeps the plain prefix; while messages are unread, the @ helper rewrites
                // the preview.
                if (TeamMemberAitHelper.hasAitExtension(recentContact)) {
                    if (recentContact.getUnreadCount() == 0) {
                        // 已读则清除@提醒
                        TeamMemberAitHelper.clearRecentContactAited(recentContact);
                    } else {
                        showContent = TeamMemberAitHelper.getAitAlertString(showContent);
                    }
                }
            }
        }
        return showContent;
    }

    /**
     * Same blocking lookup as getLastMessage, but it returns the raw SDK message, or null when
     * nothing is found.
     */
    private IMMessage getMessage() {
        List<String> uuids = new ArrayList<>();
        uuids.add(recentContact.getRecentMessageId());
        List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
        return msgs != null && msgs.size() > 0 ? msgs.get(0) : null;
    }

    /**
     * Resolves the member's display name within the given team from the team data cache.
     */
    private String getTeamUserDisplayName(String tid, String account) {
        return TeamDataCache.getInstance().getTeamMemberDisplayName(tid, account);
    }

}
