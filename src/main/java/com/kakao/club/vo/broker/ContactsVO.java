package com.kakao.club.vo.broker;

import java.io.Serializable;

public class ContactsVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String attentionsCount;
    private String fansCount;
    private String friendsCount;

    public String getAttentionsCount() {
        return attentionsCount;
    }

    public String getFansCount() {
        return fansCount;
    }

    public String getFriendsCount() {
        return friendsCount;
    }
}
