/*
 * Topic card data: a home image, a title, a post count kept as a string and a post id.
 */
package com.kakao.club.vo;

import java.io.Serializable;

public class TopicPostVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public ImageVO homeImage;
    public String title;
    public String postCount;
    public String postGid;
}
