/*
 * Serializable chat-screen options (bubble backgrounds, audio button visibility, background image
 * or color) held as public fields.
 */
package com.obratro.uikit.session;

import java.io.Serializable;

/**
 * 会话页定制：气泡背景、是否隐藏语音按钮、聊天背景
 */
public class SessionCustomization implements Serializable {
    /**
     * 收到的消息气泡背景，0 为默认
     */
    public int leftBackground;
    /**
     * 发出的消息气泡背景，0 为默认
     */
    public int rightBackground;
    public boolean hideAudioRecordBtn;
    /**
     * 聊天背景图地址，为空时用 backgroundColor
     */
    public String backgroundUri;
    /**
     * Used only when backgroundUri is empty.
     */
    public int backgroundColor;
}
