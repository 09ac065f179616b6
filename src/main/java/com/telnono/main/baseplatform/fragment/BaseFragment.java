/*
 * Fragment base class that gives subclasses a Context, stored on attach, and a Handler that routes
 * messages to the subclass's handleMessage. The handler lives from onCreate to onDestroy.
 */
package com.telnono.main.baseplatform.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.common.control.fragment.CBaseFragment;

/**
 * 老模块的 Fragment 基类：在 CBaseFragment 之上提供 context 和消息 handler（子类实现 handleMessage）
 */
public abstract class BaseFragment extends CBaseFragment implements Handler.Callback {

    public Context context;
    public Handler handler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The handler is created before super.onCreate, so it already exists while the parent's
        // onCreate runs.
        handler = new Handler(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending message and Runnable, so nothing is delivered to the
        // fragment after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
