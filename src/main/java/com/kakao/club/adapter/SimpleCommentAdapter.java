/*
 * Shows comments in a compact list: each row's text is built as "name：content", or as "name +
 * reply word + replied name：content" for a reply. That text is then turned into a SpannableString
 * by FaceConversionUtil. A long press opens a custom dialog with copy, dismiss and, only for
 * comments whose brokerId matches the one given at construction, delete. A tap on the text, and
 * the delete action, are reported through the base adapter's onClickCallBack with fixed ids that
 * the host matches on.
 */
package com.kakao.club.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.util.FaceConversionUtil;
import com.kakao.club.vo.comment.CommentRecordVO;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.util.ToastUtils;
import com.telnono.main.baseplatform.view.LongClickLinkMovementMethod;

/**
 * 类名：精简版评论Adapter
 */

public class SimpleCommentAdapter extends AbstractAdapter<CommentRecordVO>{

    private Context context;
    /**
     * Compared with each comment's brokerId in createDialog to decide whether the delete option
     * appears.
     */
    private String brokerId;

    public SimpleCommentAdapter(Context context,String brokerId) {
        super(context);
        this.context = context;
        this.brokerId = brokerId;
    }

    @Override
    protected View getExView(final int position, View view, ViewGroup viewgroup) {
        ViewHolder viewHolder = null;
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_index_body_comment_main,null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        final CommentRecordVO data = getItem(position);
        //评论
        if (data.repliedInfo != null) {
            // Used only when repliedInfo is present, so the row reads as one person answering
            // another.
            String commentotherName = data.getShowName() + context.getResources().getString(R.string.sys_replay) + data.repliedInfo.getShowName();
            viewHolder.tvRemarkComment.setText(commentotherName + "：" + data.content);
        } else {
            viewHolder.tvRemarkComment.setText(data.getShowName() + "：" + data.content);
        }
        //我想说
        viewHolder.ivIcon.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        // The plain string is read back from the view and handed to FaceConversionUtil along with
        // the record, and the spannable it returns replaces the plain text.
        SpannableString text = FaceConversionUtil.getCommentMainText(context, viewHolder.tvRemarkComment.getText().toString(), data);
        viewHolder.tvRemarkComment.setText(text);
        // A TextView needs a movement method before any clickable spans in its text can receive
        // touches.
        viewHolder.tvRemarkComment.setMovementMethod(LongClickLinkMovementMethod.getInstance());
        //评论点击事件
        viewHolder.tvRemarkComment.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                createDialog(data,position);
                // Returning true consumes the long press, so the click listener set below does not
                // also fire for the same gesture.
                return true;
            }
        });
        viewHolder.tvRemarkComment.setOnClickListener(new LvButtonListener(position));

        return view;
    }

    /**
     * Builds and shows an options dialog for one comment, and wires its delete, copy and
     * outer-area actions; each action dismisses the dialog when it is done.
     */
    private Dialog createDialog(final CommentRecordVO comment, final int position) {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.mydialog, null);
        final Dialog dialog = new AlertDialog.Builder(context, R.style.selectorDialog).create();
        dialog.show();
        VdsAgent.showDialog(dialog);
        // The custom layout is installed after show(), since AlertDialog sets up its own content
        // when first shown and would replace a view set earlier.
        dialog.getWindow().setContentView(view);
        // Precondition: comment.brokerId must be non-null, as equals is called on it.
        if (comment.brokerId.equals(brokerId)) {
            view.findViewById(R.id.lvDelete).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.lvDelete).setVisibility(View.GONE);
        }
        view.findViewById(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if(onClickCallBack != null){
                    // Reports R.id.get_delete_comment, not the tapped view's id, so the host
                    // handles deletion under one fixed id.
                    onClickCallBack.onClickCallBack(position,R.id.get_delete_comment);
                }
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tvCopy).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies only the raw comment content, not the displayed text with its name
                // prefix.
                cm.setText(comment.content);
                ToastUtils.showMessage(context, R.string.has_been_copied);
                dialog.dismiss();
            }
        });

        // A tap on the outer container closes the dialog without doing anything else.
        view.findViewById(R.id.lv).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    private static class ViewHolder {
        TextView tvRemarkComment;
        LinearLayout lvMainComment;
        ImageView ivIcon;

        public ViewHolder(View view) {
            this.tvRemarkComment = (TextView) view.findViewById(R.id.tvRemarkComment);
            this.lvMainComment = (LinearLayout) view.findViewById(R.id.lvMainComment);
            this.ivIcon = (ImageView) view.findViewById(R.id.icon);
        }
    }


    /**
     * Both ids are reported as R.id.lvMainComment, so the host sees a single id for a tap on the
     * main comment.
     */
    class LvButtonListener implements View.OnClickListener{

        private int position;

        LvButtonListener(int position) {
            this.position = position;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.lvMainComment://主评论
                    if(onClickCallBack != null){
                        onClickCallBack.onClickCallBack(position,R.id.lvMainComment);
                    }
                    break;
                case R.id.tvRemarkComment://主评论
                    if(onClickCallBack != null){
                        onClickCallBack.onClickCallBack(position,R.id.lvMainComment);
                    }
                    break;
            }
        }
    }
}
