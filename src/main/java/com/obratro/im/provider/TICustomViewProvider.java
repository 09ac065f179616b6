/*
 * Lets the host pick which MsgViewHolderBase subclass renders a given TIMessage, and registers
 * extra view-holder classes so added message types can be shown.
 */
package com.obratro.im.provider;

import com.obratro.im.msg.TIMessage;
import com.obratro.uikit.session.viewholder.MsgViewHolderBase;

import java.util.List;

public interface TICustomViewProvider {

    /**
     * 自定义消息ViewHolder，需要继承MsgViewHolderBase
     *
     * @return
     */
    Class<? extends MsgViewHolderBase> getCustomView(TIMessage message);

    /**
     * 添加新的ViewHolder类型，用于解析新增的消息
     *
     * @return 返回新增消息的viewholder列表
     */
    List<Class<? extends MsgViewHolderBase>> getViewHolders();
}
