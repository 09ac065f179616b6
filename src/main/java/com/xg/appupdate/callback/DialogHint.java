/*
 * The host builds the dialog; OnOperateResult reports whether the user chose confirm or cancel.
 */
package com.xg.appupdate.callback;

/**
 * 对话框的展示方式: 标题, 内容, 左按钮(取消), 右按钮(确定)
 */
public interface DialogHint {

    void initDialog(String title, String content, String left, String right, OnOperateResult listener);

    interface OnOperateResult {
        void confirm();

        void cancel();
    }
}
