// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served by any registry):
// message states.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    draft, sending, success, fail, read, unread
}
