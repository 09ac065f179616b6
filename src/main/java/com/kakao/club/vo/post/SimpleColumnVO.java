/*
 * Serializable pair of a column id and its title.
 */
package com.kakao.club.vo.post;

import java.io.Serializable;

public class SimpleColumnVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public String columnId;
    public String title;
}
