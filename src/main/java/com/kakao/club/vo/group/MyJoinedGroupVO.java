/*
 * A joined group's title and icon image, held as public strings.
 */
package com.kakao.club.vo.group;

import java.io.Serializable;

public class MyJoinedGroupVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
    public String iconImage;
}
