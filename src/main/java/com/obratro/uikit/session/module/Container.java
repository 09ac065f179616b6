/*
 * Holds one conversation's context, shared by the input panel, the message list and the view
 * holders; every field is fixed except the account, which setAccount changes so that the message
 * list's setSwitching can reload for the new peer.
 */
package com.obratro.uikit.session.module;

import android.app.Activity;

import com.obratro.im.msg.TIChatType;
import com.obratro.uikit.session.SessionCustomization;

/**
 * 一个会话的上下文：所在页面、对方账号、会话类型、回调会话页的代理和会话定制
 */
public class Container {
    public final Activity activity;
    public final TIChatType sessionType;
    public final ModuleProxy proxy;
    public final SessionCustomization customization;
    private String account;

    public Container(Activity activity, String account, TIChatType sessionType, ModuleProxy proxy,
                     SessionCustomization customization) {
        this.activity = activity;
        this.account = account;
        this.sessionType = sessionType;
        this.proxy = proxy;
        this.customization = customization;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
