/*
 * Wraps an SDK IMMessage behind the TIMsgBase contract, so callers can read and write a message's
 * sender, status, direction, body, read flag and extension maps without using SDK types. Each
 * getter or setter forwards to the wrapped message. Enum values are converted both ways through
 * TIMsgTransform. The wrapped message is the only state, and setImMessage swaps it for all later
 * calls. Equality and hashing also come from the wrapped message.
 */
package com.obratro.im.msg;

import androidx.annotation.Nullable;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obratro.im.TIClientHelper;

import java.io.Serializable;
import java.util.Map;

public class TIMessage extends TIMsgBase implements Serializable {

    private IMMessage imMessage;

    public TIMessage(IMMessage imMessage) {
        // A null argument is replaced by an empty peer-to-peer message from the current user,
        // stamped with the current time, so later calls always have a message to forward to.
        if (imMessage == null)
            imMessage = MessageBuilder.createEmptyMessage(
                    TIClientHelper.getInstance().getCurrentUser(), SessionTypeEnum.P2P, System.currentTimeMillis());
        this.imMessage = imMessage;
    }

    public IMMessage getNativeMessage() {
        return imMessage;
    }

    public void setImMessage(IMMessage imMessage) {
        this.imMessage = imMessage;
    }

    @Override
    public String getMsgId() {
        return imMessage.getUuid();
    }

    @Override
    public String getFrom() {
        return imMessage.getFromAccount();
    }

    @Override
    public void setFrom(String from) {
        imMessage.setFromAccount(from);
    }

    @Override
    public String getTo() {
        // The other party depends on who sent the message. With current user "a", a message from
        // "a" in session "b" returns "b", and a message from "b" returns "a". getFrom must return
        // non-null here.
        if (getFrom().equals(TIClientHelper.getInstance().getCurrentUser())) {
            return imMessage.getSessionId();
        } else {
            return TIClientHelper.getInstance().getCurrentUser();
        }
    }

    @Override
    public TIMsgType getMsgType() {
        return TIMsgTransform.getTIMsgType(imMessage.getMsgType());
    }

    @Override
    public TIMsgStatus getMsgStatus() {
        return TIMsgTransform.getTIMsgStatus(imMessage.getStatus());
    }

    @Override
    public void setMsgStatus(TIMsgStatus status) {
        imMessage.setStatus(TIMsgTransform.getThirdMsgStatus(status));
    }

    @Override
    public TIMsgDirection getDirection() {
        return TIMsgTransform.getTIDirect(imMessage.getDirect());
    }

    @Override
    public void setDirection(TIMsgDirection tiDirection) {
        imMessage.setDirect(TIMsgTransform.getThirdDirect(tiDirection));
    }

    @Override
    public TIChatType getChatType() {
        return TIMsgTransform.getTIChatType(imMessage.getSessionType());
    }

    @Override
    public String getBody() {
        return imMessage.getContent();
    }

    @Override
    public void setBody(String body) {
        imMessage.setContent(body);
    }

    @Override
    public long getMsgTime() {
        return imMessage.getTime();
    }

    @Override
    public boolean isRead() {
        return imMessage.isRemoteRead();
    }

    @Override
    public void setRead(boolean read) {
        if (imMessage != null) {
            CustomMessageConfig config = imMessage.getConfig();
            if (config == null)
                config = new CustomMessageConfig();
            // Read is stored inverted as enableUnreadCount, so setRead(true) keeps the message out
            // of the unread count. A missing config is created first so the flag has somewhere to
            // be stored.
            config.enableUnreadCount = !read;
            imMessage.setConfig(config);
        }
    }

    /*
     * ext 云端扩展字段
     */
    @Override
    public Map<String, Object> getExt() {
        return imMessage.getRemoteExtension();
    }

    /*
     * 合并到已有的云端扩展字段
     */
    @Override
    public void addExt(Map<String, Object> ext) {
        if (ext != null) {
            // New keys are merged into the existing remote map, and new values win on duplicate
            // keys: {a=1} plus {a=2, b=3} gives {a=2, b=3}. With no existing map, the given map is
            // set as is. A null argument changes nothing.
            Map<String, Object> oldExt = imMessage.getRemoteExtension();
            if (oldExt != null) {
                oldExt.putAll(ext);
                ext = oldExt;
            }
            imMessage.setRemoteExtension(ext);
        }
    }

    /*
     * localExt  本地扩展字段，不与服务器交互该字段
     */
    @Nullable
    public Map<String, Object> getLocalExt() {
        return imMessage.getLocalExtension();
    }

    /* 合并到已有的本地扩展字段 */
    public void addLocalExt(Map<String, Object> localExt) {
        if (localExt != null) {
            Map<String, Object> oldExt = imMessage.getLocalExtension();
            if (oldExt != null) {
                oldExt.putAll(localExt);
                localExt = oldExt;
            }
            imMessage.setLocalExtension(localExt);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof TIMessage))
            return false;
        // Sameness is decided by the SDK's isTheSame. hashCode uses the uuid instead, with 0 when
        // the message or its uuid is null.
        return imMessage != null && imMessage.isTheSame(((TIMessage) o).getNativeMessage());
    }

    @Override
    public int hashCode() {
        return imMessage == null || imMessage.getUuid() == null ? 0 : imMessage.getUuid().hashCode();
    }
}
