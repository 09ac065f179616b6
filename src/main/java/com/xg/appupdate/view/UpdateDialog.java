package com.xg.appupdate.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 更新提示框: 左按钮取消, 右按钮确定; 按钮文字为空时不显示该按钮; 不可点外部关闭
 */
public class UpdateDialog {

    public interface OnLeftBtnClickListener {
        void onLeftBtnClick();
    }

    public interface OnRightBtnClickListener {
        void onRightBtnClick();
    }

    private final Activity mActivity;
    private final String mTitle;
    private final String mContent;
    private final String mLeft;
    private final String mRight;
    private OnLeftBtnClickListener mLeftListener;
    private OnRightBtnClickListener mRightListener;

    public UpdateDialog(Activity activity, String title, String content, String left, String right) {
        mActivity = activity;
        mTitle = title;
        mContent = content;
        mLeft = left;
        mRight = right;
    }

    public void setOnLeftBtnClickListener(OnLeftBtnClickListener listener) {
        mLeftListener = listener;
    }

    public void setOnRightBtnClickListener(OnRightBtnClickListener listener) {
        mRightListener = listener;
    }

    public void show() {
        if (mActivity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setCancelable(false).setMessage(mContent);
        if (!TextUtils.isEmpty(mTitle)) {
            builder.setTitle(mTitle);
        }
        if (!TextUtils.isEmpty(mLeft)) {
            builder.setNegativeButton(mLeft, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mLeftListener != null) {
                        mLeftListener.onLeftBtnClick();
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(mRight)) {
            builder.setPositiveButton(mRight, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mRightListener != null) {
                        mRightListener.onRightBtnClick();
                    }
                }
            });
        }
        builder.show();
    }
}
