package com.obratro.uikit.session.module;

import com.obratro.im.msg.TIMessage;

/**
 * 会话页各模块（消息列表、输入栏、更多操作）回调会话页的接口
 */
public interface ModuleProxy {
    /**
     * 发送消息
     */
    boolean sendMessage(TIMessage message);

    /**
     * 输入栏展开
     */
    void onInputPanelExpand();

    /**
     * 收起输入栏
     */
    void shouldCollapseInputPanel();

    /**
     * 消息是否可以长按
     */
    boolean isLongClickEnabled();

    /**
     * 点了消息下方的附加区域
     */
    void onItemFooterClick(TIMessage message);
}
