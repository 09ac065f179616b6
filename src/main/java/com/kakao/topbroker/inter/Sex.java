package com.kakao.topbroker.inter;

/**
 * @ClassName: Sex
 */
public interface Sex {

    /**
     * 未知
     */
    public static final int UNKNOWN = 0;
    /**
     * 男
     */
    public static final int MALE = 1;
    /**
     * 女
     */
    public static final int FEMALE = 2;

}
