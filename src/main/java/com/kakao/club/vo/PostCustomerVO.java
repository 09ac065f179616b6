/*
 * Customer details attached to a post: an int type, start and end quote and area strings, a
 * village name, stcwy and an id.
 */
package com.kakao.club.vo;

import java.io.Serializable;

public class PostCustomerVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public int type;
    public String startQuote;
    public String endQuote;
    public String villageName;
    public String startArea;
    public String endArea;
    public String stcwy;
    public String id;
}
