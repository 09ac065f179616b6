package com.kakao.club.enums;

/***
 * 图文排列格式
 */
public interface PatternType
{
    /**
     * 图文分开
     */
    int IMAGE_TEXT_APART = 1;

    /**
     * 图文混排
     */
    int IMAGE_TEXT_MIX = 2;

    /**
     * web
     */
    int WEB = 3;
}
