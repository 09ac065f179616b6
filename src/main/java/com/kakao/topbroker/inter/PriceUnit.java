package com.kakao.topbroker.inter;

/**
 * An int left at its default 0 matches UNIT_M (万), not 元.
 */
public interface PriceUnit {
    /**
     * 单位 万
     */
    public static final int UNIT_M = 0;
    /**
     * 单位 元
     */
    public static final int UNIT_T = 1;
}
