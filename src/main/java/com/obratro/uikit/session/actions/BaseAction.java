/*
 * Base for one item in the input panel. It holds icon and title resources, receives its Container
 * and panel index from the owner, and sends results through the container's proxy. Subclasses
 * build request codes with makeRequestCode so codes from different actions do not collide.
 */
package com.obratro.uikit.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.obratro.im.msg.TIChatType;
import com.obratro.im.msg.TIMessage;
import com.obratro.uikit.session.module.Container;

import java.io.Serializable;

/**
 * 输入栏"更多"面板里的一个操作（相册、拍照、打电话...）：图标、文字，点击后做自己的事，
 * 结果通过 sendMessage 发到会话里
 */
public abstract class BaseAction implements Serializable {
    private final int iconResId;
    private final int titleId;
    /**
     * transient, so after deserialization the container is null until setContainer runs again, and
     * the accessors below return null.
     */
    private transient Container container;
    /**
     * 在面板中的位置，用来区分各操作的 requestCode
     */
    private int index;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    public Container getContainer() {
        return container;
    }

    public Activity getActivity() {
        return container == null ? null : container.activity;
    }

    public String getAccount() {
        return container == null ? null : container.getAccount();
    }

    public TIChatType getSessionType() {
        return container == null ? null : container.sessionType;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * 操作自己的 requestCode：高位是操作的位置，低 8 位是操作内部的请求码
     */
    protected int makeRequestCode(int requestCode) {
        // Any bit above the low 8 throws, including the sign bit of a negative code.
        if ((requestCode & 0xffffff00) != 0) {
            throw new IllegalArgumentException("Can only use lower 8 bits for requestCode");
        }
        // Index 2 and code 5 give (3 << 8) + 5 = 773. The +1 keeps index 0 from producing bare
        // codes 0–255.
        return ((index + 1) << 8) + (requestCode & 0xff);
    }

    protected void sendMessage(TIMessage message) {
        // The message is dropped silently when no container or proxy is attached.
        if (container != null && container.proxy != null) {
            container.proxy.sendMessage(message);
        }
    }

    public abstract void onClick();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
