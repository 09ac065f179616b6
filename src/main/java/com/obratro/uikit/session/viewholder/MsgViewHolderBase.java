package com.obratro.uikit.session.viewholder;

/**
 * 消息 ViewHolder 的基类
 */
public abstract class MsgViewHolderBase {
}
