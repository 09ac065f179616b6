// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served by any registry):
// a group.
package com.netease.nimlib.sdk.team.model;

public interface Team {
    boolean isMyTeam();
}
