/*
 * Keeps one lazily created instance of the inherited parser, so every caller of getInstance after
 * the first gets the same object.
 */
package com.common.support.view.citylist;

/**
 * 城市列表用的汉字转拼音，同 com.common.support.sortlistview.CharacterParser
 */
public class CharacterParser extends com.common.support.sortlistview.CharacterParser {
    private static CharacterParser characterParser;

    public static CharacterParser getInstance() {
        if (characterParser == null) {
            characterParser = new CharacterParser();
        }
        return characterParser;
    }
}
