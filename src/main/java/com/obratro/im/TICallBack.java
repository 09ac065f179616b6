/*
 * Callback for async IM calls: a result, an error code and text, or progress.
 */
package com.obratro.im;

/**
 * <p><b>描述:</b> 通用返回接口
 */

public interface TICallBack<T> {
    void onSuccess(T param);
    void onError(int errorCode, String errorMessage);
    void onProgress(int progress, String message);
}
