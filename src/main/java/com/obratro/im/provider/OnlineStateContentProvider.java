package com.obratro.im.provider;

/**
 * 在线状态文本提供者
 */
public interface OnlineStateContentProvider {

    /**
     * 在线状态描述（简短文本描述）
     *
     * @param detailOnlineState
     * @return
     */
    String getSimpleDisplay(String detailOnlineState);

    /**
     * 在线状态描述（详细文本描述）
     *
     * @param detailOnlineState
     * @return
     */
    String getDetailDisplay(String detailOnlineState);
}
