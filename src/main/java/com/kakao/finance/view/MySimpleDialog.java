/*
 * Confirmation dialog for wallet screens that reuses the parent dialog class and routes clicks to
 * a listener that receives this subclass rather than the parent type.
 */
package com.kakao.finance.view;

import android.content.Context;
import android.view.View;

/**
 * 钱包模块的确认弹窗：与 com.kakao.topbroker.widget.MySimpleDialog 相同，回调里给的是本类
 */
public class MySimpleDialog extends com.kakao.topbroker.widget.MySimpleDialog {
    private final MySimpleDialogListener listener;

    public MySimpleDialog(Context context, int theme, MySimpleDialogListener listener) {
        // The parent gets no listener; clicks are dispatched by the onClick override here.
        super(context, theme, null);
        this.listener = listener;
    }

    /**
     * Chains through the first constructor so the listener is stored before the message is set
     * through the parent's setText.
     */
    public MySimpleDialog(Context context, int theme, String message, MySimpleDialogListener listener) {
        this(context, theme, listener);
        setText(message);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the parent's own click handling runs instead.
        if (listener != null) {
            listener.onClick(this, v);
        } else {
            super.onClick(v);
        }
    }

    public interface MySimpleDialogListener {
        void onClick(MySimpleDialog dialog, View v);
    }
}
