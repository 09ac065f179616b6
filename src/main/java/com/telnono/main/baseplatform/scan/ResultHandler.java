/*
 * Wraps a decoded zxing Result. ResultParser sorts it into a content type, such as text or URL,
 * and this class keeps a display string. The parse runs once in the constructor, and both getters
 * read that stored result.
 */
package com.telnono.main.baseplatform.scan;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;

/**
 * 扫码结果按内容解析后的类型（文本、网址……）与显示内容
 */
public class ResultHandler {
    private final ParsedResult parsedResult;

    public ResultHandler(Result result) {
        this.parsedResult = ResultParser.parseResult(result);
    }

    public ParsedResultType getType() {
        return parsedResult.getType();
    }

    public CharSequence getDisplayContents() {
        // Carriage returns are stripped, so "a\r\nb" is shown as "a\nb".
        return parsedResult.getDisplayResult().replace("\r", "");
    }
}
