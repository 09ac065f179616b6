/*
 * Callbacks for a batch compression: its start, the list of output files, or the error that
 * stopped it.
 */
package com.dorvono.dorvono.component.luban;

import java.io.File;
import java.util.List;

/**
 * 多图压缩回调（主线程）
 */
public interface OnMultiCompressListener
{
    void onStart();

    /** 压缩后的文件，与传入顺序一致 */
    void onSuccess(List<File> files);

    void onError(Throwable e);
}
