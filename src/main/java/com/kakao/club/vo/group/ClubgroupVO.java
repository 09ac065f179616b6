/*
 * Group card: background image, title, description, broker count as a string and a joined flag.
 */
package com.kakao.club.vo.group;

import java.io.Serializable;

public class ClubgroupVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public String backgroundImage;
    public String title;
    public String describe;
    public String brokerCount;
    public boolean joined;
}
