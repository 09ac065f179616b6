/*
 * Minimal group reference: a group id and its name, both strings.
 */
package com.kakao.club.vo;

import java.io.Serializable;

public class SimpleGroupInfoVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public String groupId;
    public String groupName;
}
