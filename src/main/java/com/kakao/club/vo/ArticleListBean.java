/*
 * Carries a title with two URL strings for one article entry, all as public, unchecked fields.
 */
package com.kakao.club.vo;

import java.io.Serializable;

public class ArticleListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String webUrl;
    public String title;
    public String articleUrl;
}
