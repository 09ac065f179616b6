/*
 * Three read-only int counts for attentions, fans and friends, each 0 until filled by
 * deserialization.
 */
package com.kakao.club.vo.broker;

import java.io.Serializable;

public class ContactsVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private int attentionsCount;
    private int fansCount;
    private int friendsCount;

    public int getAttentionsCount() {
        return attentionsCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getFriendsCount() {
        return friendsCount;
    }
}
