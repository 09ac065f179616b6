/*
 * Receives text to insert into the input box, with its start offset and character length.
 */
package com.obratro.uikit.ait;

/**
 * 输入框里插入 @ 内容
 */
public interface AitTextChangeListener {
    void onTextAdd(String content, int start, int length);
}
