/*
 * Mutable holder for one emoticon, tying a drawable resource id to its text code and drawable
 * name. Nothing here checks that the three agree or that any of them is set.
 */
package com.common.support.utils.emoticon;

/**
 * 表情：图片资源 id、文字代码（如 [微笑]）与图片名
 */
public class Emoticon {
    private int id;
    private String character;
    private String faceName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public String getFaceName() {
        return faceName;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }
}
