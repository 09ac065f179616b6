/*
 * Maps each share-related action to the integer task code sent as taskCode: house 2, micro store
 * 3, college 5, invite 6. These values come from private compile-time constants, referenced by
 * qualified name.
 */
package com.kakao.topbroker.control.activity;

public enum ActivityType {
    SHARE_HOUSE(ActivityType.SHARE),
    SHARE_MICRO_STORE(ActivityType.MICRO_STORE),
    SHARE_COLLEGE(ActivityType.READ_COLLEGE),
    SHARE_INVITE(ActivityType.INVITE);

    private int value;
    private ActivityType(int value){
        this.value=value;
    }

    public int getValue(){
        return this.value;
    }

    private static final int MICRO_STORE=3;
    private static final int INVITE=6;
    private static final int READ_COLLEGE=5;
    private static final int SHARE=2;

}
