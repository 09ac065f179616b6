/*
 * Turns a drawn pattern into a digit string, then into a hashed gesture value.
 */
package com.kakao.finance.view.lockpattern;

import android.util.Base64;

import com.lidroid.xutils.util.MD5Util;

import java.util.List;

/**
 * 手势图案的编码
 */
public class PatternUtils {

    /**
     * 图案转为点的编号串，点从左上到右下编号 1-9：例如 "L" 形为 "14789"
     */
    public static String patternToNoString(List<PatternView.Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        if (pattern != null) {
            for (PatternView.Cell cell : pattern) {
                // Cells are numbered row by row: the cell at row 1, column 2 becomes 1*3+2+1 = 6.
                sb.append(cell.getRow() * 3 + cell.getColumn() + 1);
            }
        }
        return sb.toString();
    }

    /**
     * 提交给服务端的手势密码：点的编号串经 Base64 后取 MD5
     */
    public static String patternToGesture(List<PatternView.Cell> pattern) {
        // The digits are ASCII, so the default charset gives the same bytes everywhere. NO_WRAP
        // keeps line breaks out of the Base64 text before it is hashed.
        String base64Str = Base64.encodeToString(patternToNoString(pattern).getBytes(), Base64.NO_WRAP);
        return MD5Util.stringToMD5(base64Str);
    }
}
