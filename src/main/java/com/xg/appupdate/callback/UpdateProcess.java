/*
 * Callback contract for an update run: preparation, progress updates, then a final success flag
 * and file.
 */
package com.xg.appupdate.callback;

import java.io.File;

public interface UpdateProcess {

    /**
     * 升级准备
     */
    void start(final boolean isStartNow, final boolean isForce);

    /**
     * 升级进度
     */
    void update(final int mCurrent, final int mTotal);

    /**
     * 升级结束
     */
    void finish(final boolean success, final File file);
}
