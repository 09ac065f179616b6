package com.kakao.topbroker.inter;

/**
 *  B 1
 *  A 2
 *  关注 3
 *  业主 4
 */
public interface CustomerLevel {
    /**
     * Interface fields are implicitly public static final. 1 means B and 2 means A, per the type
     * comment.
     */
    final int LEVEL_1 = 1;
    final int LEVEL_2 = 2;
    final int LEVEL_3 = 3;
    final int LEVEL_4 = 4;

}
