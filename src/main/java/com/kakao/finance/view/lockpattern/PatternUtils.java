package com.kakao.finance.view.lockpattern;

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
                sb.append(cell.getRow() * 3 + cell.getColumn() + 1);
            }
        }
        return sb.toString();
    }
}
