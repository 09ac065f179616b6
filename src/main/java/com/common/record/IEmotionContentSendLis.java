package com.common.record;

public interface IEmotionContentSendLis {

    /**
     * 图片 语音 视频内容发送回调
     * @param path 本地路径
     * @param time 时长，size等
     */
    void handleVoiceMsg(EmotionType type, String path, int time);

    /**
     * Unlike handleVoiceMsg, the duration here is passed as a String.
     */
    void handleSpeakRichTxtMsg(EmotionType type, String path, String time);

    enum EmotionType {
        // 语音
        EmotionType_RECORD,
        // 会议发言
        EmotionType_SPEAK;
    }
}
