/*
 * Bottom dialog that shows a list of channels in a draggable grid, over a blur layer built from a
 * view the caller supplies. The constructor stores the caller's list, and init builds the window,
 * inflates the layout and hands the list to the drag adapter. Closing through the finish button,
 * the back key or a tap outside all passes through the dismiss listener. That listener broadcasts
 * an event with command 515 through the watcher only when the adapter reports the list changed.
 * doBlur is called separately by the caller and fades the blur layer in.
 */
package com.kakao.club.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.common.support.view.DragGrid;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.view.dragGrid.MyDragAdapter;
import com.kakao.club.vo.Channel;
import com.kakao.common.view.BlurringView;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;

import java.util.ArrayList;

public class ChannelManagerDialog extends Dialog {
    private DragGrid gridView;
    private MyDragAdapter adapter;
    private BlurringView blurringView;
    private ArrayList<Channel> channels;
    private TextView tvFinish;

    /**
     * The channel list must be stored before init runs, because the adapter is built from it
     * there.
     */
    public ChannelManagerDialog(Context context, ArrayList<Channel> channels) {
        super(context, R.style.CustomDialog);
        this.channels = channels;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 设置window动画
        Window win = getWindow();
        win.setWindowAnimations(R.style.AnimBottom);
        // 设置点击外部可消失
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        View contentView = inflater.inflate(R.layout.dialog_channel_manager, null);
        gridView = (DragGrid) contentView.findViewById(R.id.gridview);
        blurringView = contentView.findViewById(R.id.blurring_view);
        tvFinish = (TextView) contentView.findViewById(R.id.tv_finish);

        adapter = new MyDragAdapter(context, channels);
        gridView.setAdapter(adapter);


        // The dismiss listener catches every way the dialog can close, not only the finish button.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 频道列表有变动时通知刷新
                if (adapter.isListChanged()) {
                    // The event carries only the command code, with no payload set.
                    BaseResponse<String> event = new BaseResponse<>();
                    event.setCmd(515);
                    TViewWatcher.newInstance().notifyAll(event);
                }
            }
        });

        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });

        // 设置Dialog的View
        this.setContentView(contentView);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        // Ignores the incoming params and rewrites the window's own attributes. This keeps the
        // dialog at the bottom, full width and content height after any change.
        WindowManager.LayoutParams params1 =  getWindow().getAttributes();

        params1.gravity = Gravity.BOTTOM;
        params1.width = WindowManager.LayoutParams.MATCH_PARENT;
        params1.height = WindowManager.LayoutParams.WRAP_CONTENT;
        super.onWindowAttributesChanged(params1);
    }

    /**
     * screenView is the source the blur layer renders. The layer fades from transparent to opaque
     * over 500 ms and keeps its final alpha because fillAfter is true.
     */
    public void doBlur(View screenView) {
        blurringView.setBlurredView(screenView);
        blurringView.setClipHeight(10);
        AlphaAnimation localAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        localAlphaAnimation.setDuration(500L);
        localAlphaAnimation.setFillAfter(true);
        blurringView.startAnimation(localAlphaAnimation);
        blurringView.setAnimation(localAlphaAnimation);
        // Forces the blur layer to redraw from the new source view.
        blurringView.invalidate();
    }
}
