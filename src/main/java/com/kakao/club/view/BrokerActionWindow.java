/*
 * Bottom-sheet dialog that offers actions on a broker: edit remark, follow, block or unblock,
 * report, and cancel. The constructor inflates the layout, looks up every view once, and wires the
 * four action views to one listener supplied by the caller. Only the cancel button is handled
 * here, and it simply dismisses the dialog. The setters switch row text and visibility using the
 * views found in the constructor. Every window attribute change is rewritten so the dialog stays
 * pinned to the bottom at full width.
 */
package com.kakao.club.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telsarel.broker.R;

public class BrokerActionWindow  extends Dialog {
    private View mMenuView;
    private Button btn_update_remark, btn_focus, btn_report, btnCancel;
    private LinearLayout llCancelAttention, llEditAlias;
    private TextView tvScreen;
    private TextView tvScreenTwo;

    RelativeLayout rv_screen;
    private boolean isMsgCancel;
    private boolean isAttention;

    ImageView img_focus_line;


    /**
     * When blocked, the row offers to unblock and the secondary text is hidden. Otherwise it
     * offers to block and shows the secondary text.
     */
    public void setMsgCancel(boolean msgCancel) {
        isMsgCancel = msgCancel;
        if (isMsgCancel) {
            tvScreen.setText(R.string.Unblock);
            tvScreenTwo.setVisibility(View.GONE);
        } else {
            tvScreen.setText(R.string.block_this_person);
            tvScreenTwo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The cancel-attention row is shown only while attention is true and is removed from layout
     * otherwise.
     */
    public void setAttention(boolean attention) {
        isAttention = attention;
        llCancelAttention.setVisibility(isAttention ? View.VISIBLE : View.GONE);
    }

    public void setEditAlias(boolean editAlias) {
        llEditAlias.setVisibility(editAlias ? View.VISIBLE : View.GONE);
    }

    /**
     * The dialog uses the custom style and the bottom slide animation. Tapping outside or pressing
     * back closes it.
     */
    public BrokerActionWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context, R.style.CustomDialog);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 设置window动画
        Window win = getWindow();
        win.setWindowAnimations(R.style.AnimBottom);
        // 设置点击外部可消失
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        mMenuView = inflater.inflate(R.layout.dialog_broker_action, null);

        btn_update_remark = mMenuView.findViewById(R.id.btn_update_remark);
        btn_focus = mMenuView.findViewById(R.id.btn_focus);
        img_focus_line = mMenuView.findViewById(R.id.img_focus_line);

        tvScreen = mMenuView.findViewById(R.id.tvScreen);
        tvScreenTwo = mMenuView.findViewById(R.id.tvScreenTwo);

        btn_report = mMenuView.findViewById(R.id.btn_report);
        btnCancel = mMenuView.findViewById(R.id.btnCancel);
        rv_screen = mMenuView.findViewById(R.id.rv_screen);
        llCancelAttention = mMenuView.findViewById(R.id.ll_cancel_attention);
        llEditAlias = mMenuView.findViewById(R.id.ll_edit_alias);
        // Cancel is the only view handled internally. It dismisses without ever reaching
        // itemsOnClick.
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                // The click-tracking hook records the tap before the dialog closes.
                VdsAgent.onClick(this, v);
                // 销毁弹出框
                dismiss();
            }
        });
        // 设置按钮监听
        btn_update_remark.setOnClickListener(itemsOnClick);
        // One listener serves all four action views, so it must branch on the clicked view's id to
        // tell the actions apart.
        btn_focus.setOnClickListener(itemsOnClick);
        rv_screen.setOnClickListener(itemsOnClick);
        btn_report.setOnClickListener(itemsOnClick);

        // 设置Dialog的View
        this.setContentView(mMenuView);

    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        // Ignores the incoming params and edits the window's own attributes instead. Gravity and
        // size are therefore forced back to bottom, full width and content height on every change.
        WindowManager.LayoutParams params1 =  getWindow().getAttributes();

        params1.gravity = Gravity.BOTTOM;
        params1.width = WindowManager.LayoutParams.MATCH_PARENT;
        params1.height = WindowManager.LayoutParams.WRAP_CONTENT;
        super.onWindowAttributesChanged(params1);
    }

}
