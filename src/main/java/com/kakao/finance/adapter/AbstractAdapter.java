/*
 * Package-local subclass of the base platform's AbstractAdapter, so wallet adapters can extend it
 * by its short name. It only forwards the context and handler.
 */
package com.kakao.finance.adapter;

import android.content.Context;
import android.os.Handler;

/**
 * 钱包模块列表适配器基类：与 baseplatform 的 AbstractAdapter 相同，子类只写 getExView
 */
public abstract class AbstractAdapter<T> extends com.telnono.main.baseplatform.adapter.AbstractAdapter<T> {

    public AbstractAdapter(Context context, Handler handler) {
        super(context, handler);
    }
}
