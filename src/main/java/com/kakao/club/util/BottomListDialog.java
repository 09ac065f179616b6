package com.kakao.club.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;

/**
 * 从底部弹出的列表对话框，高度由调用方给出，点一行回调 OnItemClickListener
 */
public class BottomListDialog extends Dialog {

    public interface OnItemClickListener {
        void onClick(Dialog dialog, int position);
    }

    private BottomListDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private final MultiItemTypeRecyclerAdapter adapter;
        private final int height;
        private OnItemClickListener listener;

        public Builder(Context context, MultiItemTypeRecyclerAdapter adapter, int height) {
            this.context = context;
            this.adapter = adapter;
            this.height = height;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public BottomListDialog create() {
            final BottomListDialog dialog = new BottomListDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            RecyclerView list = new RecyclerView(context);
            list.setLayoutManager(new LinearLayoutManager(context));
            list.setAdapter(adapter);
            adapter.setOnItemClickListener(new MultiItemTypeRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    if (listener != null) {
                        listener.onClick(dialog, position);
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            dialog.setContentView(list);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
            }
            return dialog;
        }
    }
}
