/*
 * Tracks the caret position in a group chat's input box as a TextWatcher. When the member picker
 * returns, it hands "@name " and that position to an AitTextChangeListener, which performs the
 * insertion. The caller must attach this as the input's TextWatcher, set the listener and forward
 * onActivityResult. reset moves the insertion point back to the start.
 */
package com.obratro.uikit.ait;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * 群聊 @ 成员：选成员页选中的成员以 "@名字 " 插在输入框光标处
 */
public class AitManager implements TextWatcher {

    /**
     * Request code the caller must use when opening the member picker; results with any other code
     * are ignored.
     */
    public static final int REQUEST_CODE_AIT_MEMBER = 0x10;
    public static final String RESULT_DATA_ACCOUNT = "account";
    public static final String RESULT_DATA_NAME = "name";

    private final String tid;
    private AitTextChangeListener listener;
    private int curPos;

    /**
     * @param tid   群 id，单聊为 null（不能 @ 人）
     * @param robot 是否可 @ 机器人（本应用没有机器人）
     */
    public AitManager(Context context, String tid, boolean robot) {
        this.tid = tid;
    }

    public void setTextChangeListener(AitTextChangeListener listener) {
        this.listener = listener;
    }

    public void reset() {
        curPos = 0;
    }

    /**
     * 选成员页返回：在光标处插入 "@名字 "
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on this manager's request, a successful picker result with data, and a group
        // chat (a non-null tid).
        if (requestCode != REQUEST_CODE_AIT_MEMBER || resultCode != Activity.RESULT_OK || data == null || tid == null) {
            return;
        }
        String account = data.getStringExtra(RESULT_DATA_ACCOUNT);
        String name = data.getStringExtra(RESULT_DATA_NAME);
        // Both extras must be present, even though only the name is inserted.
        if (account == null || name == null) {
            return;
        }
        insertAitName(name);
    }

    private void insertAitName(String name) {
        String content = "@" + name + " ";
        if (listener != null) {
            // The length includes the trailing space: name "Ann" gives "@Ann " with length 5.
            // Without a listener, nothing is inserted.
            listener.onTextAdd(content, curPos, content.length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The caret after the edit: typing 3 characters at offset 4 gives 7, while a pure deletion
        // at 4 gives 4.
        curPos = count == 0 ? start : start + count;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
