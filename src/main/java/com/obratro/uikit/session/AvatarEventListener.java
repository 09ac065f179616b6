/*
 * Callbacks for taps and long presses on a message avatar; the long-press result tells whether the
 * event was consumed.
 */
package com.obratro.uikit.session;

import com.obratro.im.msg.TIMessage;

/**
 * 消息列表中头像的点击、长按
 */
public interface AvatarEventListener {
    void onAvatarClicked(TIMessage message);

    /**
     * @return 已处理时返回 true
     */
    boolean onAvatarLongClicked(TIMessage message);
}
