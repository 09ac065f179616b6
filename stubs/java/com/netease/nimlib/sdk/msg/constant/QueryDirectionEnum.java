// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served by any registry):
// which way a history query runs from its anchor message.
package com.netease.nimlib.sdk.msg.constant;

public enum QueryDirectionEnum {
    QUERY_OLD, QUERY_NEW
}
