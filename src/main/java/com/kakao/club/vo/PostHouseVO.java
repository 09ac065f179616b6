/*
 * House details attached to a post: an int type plus amount, village name, area, stcwy and id, all
 * held as strings.
 */
package com.kakao.club.vo;

import java.io.Serializable;

public class PostHouseVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public int type;
    public String amount;
    public String villageName;
    public String area;
    public String stcwy;
    public String id;
}
