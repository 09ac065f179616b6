/*
 * Pairs a post id with a boolean operate flag, which is false unless set.
 */
package com.kakao.club.vo.collection;

import java.io.Serializable;

public class OperationParam implements Serializable {
    private static final long serialVersionUID = 1L;

    public String postGid;
    public boolean operate;
}
