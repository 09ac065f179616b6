/*
 * Describes one recorded clip: its file path, the tick period and tick count it was recorded with,
 * and whether its file may be deleted.
 */
package com.common.videocomponent;

import android.text.TextUtils;

import java.io.File;

public class RecordItemBean {

    private String  recordItemPath;

    private boolean canBeRemove = true;
    private int refreshRate;
    private int timeCount;

    public RecordItemBean(int refreshRate, int timeCount, String recordItemPath) {
        this.refreshRate = refreshRate;
        this.timeCount = timeCount;
        this.recordItemPath = recordItemPath;
    }

    public boolean isCanBeRemove() {
        return canBeRemove;
    }

    public void setCanBeRemove(boolean canBeRemove) {
        this.canBeRemove = canBeRemove;
    }

    public int getRefreshRate() {
        return refreshRate;
    }

    public int getTimeCount() {
        return timeCount;
    }

    public String getRecordItemPath() {
        return recordItemPath;
    }


    /**
     * Deletes the file only when the path is non-empty, canBeRemove is still true and the file
     * exists; the boolean returned by delete is ignored.
     */
    public void delSelfFile() {

        if (TextUtils.isEmpty(recordItemPath)) return;

        if (canBeRemove) {

            File file = new File(recordItemPath);
            if (!file.exists()) {
                return;
            } else {
                file.delete();
            }
        }
    }
}
