/*
 * Serializable, read-only entry for the tab ordering dialog. keyId is a boxed Integer, so it can
 * be null and should be compared with equals.
 */
package com.kakao.topbroker.support.dialog;

import java.io.Serializable;

/**
 * 标签排序弹窗里的一项：标题、标签 id，锁定的项不能拖动
 */
public class TabManagerItem implements Serializable {
    private String title;
    private Integer keyId;
    private boolean lock;

    public TabManagerItem(String title, Integer keyId, boolean lock) {
        this.title = title;
        this.keyId = keyId;
        this.lock = lock;
    }

    public String getTitle() {
        return title;
    }

    public Integer getKeyId() {
        return keyId;
    }

    public boolean isLock() {
        return lock;
    }
}
