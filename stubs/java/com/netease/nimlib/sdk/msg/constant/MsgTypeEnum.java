// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served by any registry):
// message types.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    undef, text, image, audio, video, location, file, notification, tip, robot, custom
}
