// Stand-in for ShareSDK (cn.sharesdk, MobSDK repository only, not served):
// a share target; it keeps what was shared to it (no social network is reached from here).
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Platform {

    public static final int ACTION_SHARE = 9;

    /** what one share carried */
    public static class ShareParams extends HashMap<String, Object> {
        public void setShareType(int shareType) {
            put("shareType", shareType);
        }

        public void setWxUserName(String userName) {
            put("wxUserName", userName);
        }

        public void setWxPath(String path) {
            put("wxPath", path);
        }

        public void setWxMiniProgramType(int type) {
            put("wxMiniProgramType", type);
        }

        public void setWxWithShareTicket(boolean withShareTicket) {
            put("wxWithShareTicket", withShareTicket);
        }
    }

    private final String name;
    private final List<ShareParams> shared = new ArrayList<ShareParams>();

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** records a share and reports completion */
    public void share(ShareParams params, PlatformActionListener listener) {
        synchronized (shared) {
            shared.add(params);
        }
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>(params));
        }
    }

    public List<ShareParams> getShared() {
        synchronized (shared) {
            return new ArrayList<ShareParams>(shared);
        }
    }
}
