/*
 * Shows the tab manager full screen as a bottom-animated panel over a blurred image of another
 * view. Its drag grid is backed by a TabManagerAdapter over the given item list. The whole layout
 * is built in the constructor rather than in onCreate. Pressing finish passes the adapter's list
 * to the CallBack only if a move, add or remove changed it, then dismisses. Closing by back or by
 * an outside touch reports nothing.
 */
package com.kakao.topbroker.support.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.common.support.view.DragGrid;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.view.BlurringView;
import com.kakao.topbroker.R;

import java.util.ArrayList;
import java.util.List;

public class TabManagerDialog extends Dialog{

    private String title;
    private TextView tvTitle;
    private TextView tvFinish;
    private DragGrid gridView;
    private BlurringView blurringView;
    private TabManagerAdapter adapter;
    private CallBack callBack;
    /**
     * The same list instance is handed to the adapter, so edits made in the grid change it
     * directly.
     */
    private ArrayList<TabManagerItem> tabManagerItems;

    public TabManagerDialog(Context context, ArrayList<TabManagerItem> tabManagerItems, @Nullable String title, @Nullable CallBack callBack) {
        super(context, R.style.CustomDialog);
        this.tabManagerItems = tabManagerItems;
        this.title = title;
        this.callBack = callBack;
        init(context);
    }

    private void init(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.
                LAYOUT_INFLATER_SERVICE);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        View view = inflater.inflate(R.layout.dialog_tab_manager, null);
        gridView = (DragGrid) view.findViewById(R.id.gridview);
        blurringView = (BlurringView) view.findViewById(R.id.blurring_view);
        tvFinish = (TextView) view.findViewById(R.id.tv_finish);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);

        // A null title keeps the text the layout already has.
        if (title != null){
            tvTitle.setText(title);
        }
        adapter = new TabManagerAdapter(context, tabManagerItems);
        gridView.setAdapter(adapter);
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The callback fires only if the adapter's list was changed and a callback was
                // given; in both cases the dialog closes.
                if (adapter.isListChanged() && (callBack != null)){
                    callBack.success(adapter.getTabManagerItems());
                }
                TabManagerDialog.this.dismiss();
            }
        });
        setContentView(view);
        // Makes the window an application panel that fills the screen, hides the status bar and
        // uses the bottom animation style.
        if (getWindow() != null) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            getWindow().setWindowAnimations(R.style.AnimBottom);
        }
    }

    /**
     * Blurs bindView before showing, so the overlay is ready when the panel appears; the inherited
     * show() does not blur.
     */
    public void show(View bindView){
        doBlur(bindView);
        super.show();
        VdsAgent.showDialog((Dialog) this);
    }

    public void doBlur(View bindView){
        blurringView.setBlurredView(bindView);
        blurringView.setClipHeight(10);
        // Fades the blur overlay from transparent to opaque over 500 ms, and fillAfter keeps it
        // opaque once the fade ends.
        AlphaAnimation alp = new AlphaAnimation(0, 1);
        alp.setDuration(500);
        alp.setFillAfter(true);
        blurringView.startAnimation(alp);
        blurringView.setAnimation(alp);
        blurringView.invalidate();
    }

    public interface CallBack{
        void success(List<TabManagerItem> tabManagerItem);
    }
}
