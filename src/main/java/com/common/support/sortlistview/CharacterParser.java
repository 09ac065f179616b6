/*
 * Converts text to pinyin with pinyin4j. One shared HanyuPinyinOutputFormat is configured once in
 * the constructor and passed to PinyinHelper for each character that getSelling walks, so every
 * conversion gives lowercase, toneless output with ü written as v.
 */
package com.common.support.sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：每个汉字换成小写无声调的拼音（多音字取第一个读音），其他字符原样保留
 */
public class CharacterParser {
    /**
     * Created lazily by getInstance. The constructor stays public, so callers may also hold their
     * own instances.
     */
    private static CharacterParser characterParser;
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public CharacterParser() {
        // WITH_V makes ü come out as v, so 女 gives "nv".
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static CharacterParser getInstance() {
        if (characterParser == null) {
            characterParser = new CharacterParser();
        }
        return characterParser;
    }

    /**
     * 词组转拼音，如 "北京" 为 "beijing"；null 为 ""
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            String[] pinyins = null;
            try {
                // Characters with no reading, such as Latin letters or digits, return null here
                // and fall to the else branch, so "A北" becomes "Abei".
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination ignored) {
            }
            // A format error from pinyin4j also leaves pinyins null, so that character is kept as
            // it is rather than dropped.
            if (pinyins != null && pinyins.length > 0) {
                buffer.append(pinyins[0]);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
