/*
 * Shared numeric error codes, plus a mutable list of codes to ignore that the static block seeds
 * with ERR_TWO_APPLY.
 */
package com.telnono.main.baseplatform.vo;

import java.util.ArrayList;
import java.util.List;

public class MessageCode {
    public static int ERR_LOGIN_PSW = -1;
    public static int ERR_LOGIN_NAME = -4;
    public static int ERR_TWO_APPLY = 20161021;
    public static int ERR_KBER_SENT_HOUSE_TWO = 2005;
    public static List<Integer> mIgnoreMessageList = new ArrayList<>();

    static {
        mIgnoreMessageList.add(ERR_TWO_APPLY);
    }

}
