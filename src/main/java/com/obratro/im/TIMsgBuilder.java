package com.obratro.im;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obratro.im.msg.TIChatType;
import com.obratro.im.msg.TIMessage;
import com.obratro.im.msg.TIMsgTransform;

import java.io.File;
import java.util.Map;

/**
 * Builds TIMessage wrappers around NIM messages. Overloads without a chat type default to
 * TIChatType.Chat.
 */
public class TIMsgBuilder {

    /**
     * 格式化：系统消息
     *
     * @param account
     * @param content
     */
    public static TIMessage createTipsMessage(String account, String content) {
        return createTipsMessage(account, TIChatType.Chat, content);
    }

    /**
     * 格式化：系统消息
     *
     * @param account
     * @param tiChatType
     * @param content
     * @return
     */
    public static TIMessage createTipsMessage(String account, TIChatType tiChatType, String content) {
        // Tips are marked success and kept out of the unread count, so inserted notices add no
        // badge.
        IMMessage message = MessageBuilder.createTipMessage(account, TIMsgTransform.getThirdChatType(tiChatType));
        message.setContent(content);
        message.setStatus(MsgStatusEnum.success);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;  //收到消息时不计入消息未读数
        message.setConfig(config);
        return new TIMessage(message);
    }

    /**
     * 格式化：自定义消息（单聊默认）
     *
     * @param account
     * @param text
     * @param remoteExtension
     */
    public static TIMessage createCustomMessage(String account, String text, Map<String, Object> remoteExtension) {
        return createCustomMessage(account, TIChatType.Chat, text, remoteExtension);
    }

    /**
     * 格式化：自定义消息
     *
     * @param account
     * @param tiChatType
     * @param text
     * @param remoteExtension
     */
    public static TIMessage createCustomMessage(String account, TIChatType tiChatType, String text, Map<String, Object> remoteExtension) {
        // Null or empty text is replaced by "unknown message". The map becomes the remote
        // extension, so it travels with the message.
        IMMessage message = MessageBuilder.createCustomMessage(account, TIMsgTransform.getThirdChatType(tiChatType), TextUtils.isEmpty(text) ? "unknown message" : text, null);
        if (remoteExtension != null) {
            // A null map leaves the remote extension unset.
            message.setRemoteExtension(remoteExtension);
        }
        return new TIMessage(message);
    }

    /**
     * Local-extension keys written by TIMessageHelper.moveMsgToNewAccount.
     */
    public static final String TIM_MUST_SHOW_PIC = "must_show_pic";
    public static final String TIM_ORIGINAL_ACCOUNT = "switch_original_account";

    /**
     * 格式化：文本消息(单聊默认)
     *
     * @param account
     * @param text
     */
    public static TIMessage createTextMessage(String account, String text) {
        return createTextMessage(account, TIChatType.Chat, text);
    }

    /**
     * 格式化：文本消息
     *
     * @param account
     * @param tiChatType
     * @param text
     */
    public static TIMessage createTextMessage(String account, TIChatType tiChatType, String text) {
        return new TIMessage(MessageBuilder.createTextMessage(account, TIMsgTransform.getThirdChatType(tiChatType), text));
    }

    /**
     * 格式化：语音消息(单聊默认)
     *
     * @param account
     * @param voicePath
     * @param voiceTime
     */
    public static TIMessage createVoiceMessage(String account, File voicePath, long voiceTime) {
        return createVoiceMessage(account, TIChatType.Chat, voicePath, voiceTime);
    }

    /**
     * 格式化：语音消息
     *
     * @param account
     * @param tiChatType
     * @param voicePath
     * @param voiceTime
     */
    public static TIMessage createVoiceMessage(String account, TIChatType tiChatType, File voicePath, long voiceTime) {
        IMMessage message = MessageBuilder.createAudioMessage(account, TIMsgTransform.getThirdChatType(tiChatType), voicePath, voiceTime);
        // Content is a fixed label, and the audio itself is in the attachment. Image, video, file
        // and location builders follow the same pattern.
        message.setContent("[语音消息]");
        return new TIMessage(message);
    }

    /**
     * 格式化：图片消息(单聊默认)
     *
     * @param account
     * @param imgPath
     * @param reasource
     */
    public static TIMessage createImageMessage(String account, File imgPath, boolean reasource) {
        return createImageMessage(account, TIChatType.Chat, imgPath, reasource, null);
    }

    /**
     * 格式化：图片消息
     *
     * @param account
     * @param tiChatType
     * @param imgPath
     * @param reasource
     * @param objcetKey
     */
    public static TIMessage createImageMessage(String account, TIChatType tiChatType, File imgPath, boolean reasource, String objcetKey) {
        // With no object key, the file name is used. A null imgPath throws either way.
        IMMessage message = MessageBuilder.createImageMessage(account, TIMsgTransform.getThirdChatType(tiChatType), imgPath, objcetKey == null ? imgPath.getName() : objcetKey);
        message.setContent("[图片消息]");
        return new TIMessage(message);
    }

    /**
     * 格式化：视频消息(单聊默认)
     *
     * @param account
     * @param videoPath
     * @param videoTime
     * @param imgWidth
     * @param imgHeight
     */
    public static TIMessage createVideoMessage(String account, File videoPath, long videoTime, int imgWidth, int imgHeight) {
        return createVideoMessage(account, TIChatType.Chat, videoPath, videoTime, imgWidth, imgHeight, null);
    }

    /**
     * 格式化：视频消息
     *
     * @param account
     * @param tiChatType
     * @param videoPath
     * @param videoTime
     * @param imgWidth
     * @param imgHeight
     * @param objcetKey
     */
    public static TIMessage createVideoMessage(String account, TIChatType tiChatType, File videoPath, long videoTime, int imgWidth, int imgHeight, String objcetKey) {
        // Non-positive sizes fall back to 150, e.g. 0 x 720 becomes 150 x 720. A null objcetKey
        // uses the video's file name.
        IMMessage message = MessageBuilder.createVideoMessage(account, TIMsgTransform.getThirdChatType(tiChatType), videoPath,
                videoTime, imgWidth <= 0 ? 150 : imgWidth, imgHeight <= 0 ? 150 : imgHeight, objcetKey == null ? videoPath.getName() : objcetKey);
        message.setContent("[视频消息]");
        return new TIMessage(message);
    }

    /**
     * 格式化：文件消息（单聊默认）
     *
     * @param account
     * @param filePath
     */
    public static TIMessage createFileMessage(String account, File filePath) {
        return createFileMessage(account, TIChatType.Chat, filePath, null);
    }

    /**
     * 格式化：文件消息
     *
     * @param account
     * @param tiChatType
     * @param filePath
     * @param objcetKey
     */
    public static TIMessage createFileMessage(String account, TIChatType tiChatType, File filePath, String objcetKey) {
        // With no object key, the file name is used.
        IMMessage message = MessageBuilder.createFileMessage(account, TIMsgTransform.getThirdChatType(tiChatType), filePath, objcetKey == null ? filePath.getName() : objcetKey);
        message.setContent("[文件]");
        return new TIMessage(message);
    }

    /**
     * 格式化：位置消息（单聊默认）
     *
     * @param account
     * @param lat
     * @param lng
     * @param locationAddr
     */
    public static TIMessage createLocationMessage(String account, double lat, double lng, String locationAddr) {
        return createLocationMessage(account, TIChatType.Chat, lat, lng, locationAddr);
    }

    /**
     * 格式化：位置消息
     *
     * @param account
     * @param tiChatType
     * @param lat
     * @param lng
     * @param locationAddr
     */
    public static TIMessage createLocationMessage(String account, TIChatType tiChatType, double lat, double lng, String locationAddr) {
        IMMessage message = MessageBuilder.createLocationMessage(account, TIMsgTransform.getThirdChatType(tiChatType), lat, lng, locationAddr);
        message.setContent("[位置消息]");
        return new TIMessage(message);
    }

}
