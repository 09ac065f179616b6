/*
 * Shared color constants as packed ARGB ints, each with top byte 0xFF so they draw fully opaque,
 * plus one mutable static map.
 */
package com.kakao.topbroker.vo;

import java.util.Map;

/**
 * 订单状态的颜色；statusColorMap 是服务器下发的 状态 -> 颜色 表，订单页拿到后存进来
 */
public class OrderStatusColorUtil {
    public static final int blue_cl = 0xFF3A8FF0;
    public static final int litter_green_cl = 0xFF2EC4A6;
    public static final int purple_cl = 0xFF8E6BE8;
    public static final int orange_cl = 0xFFFF8A34;
    public static final int grey_cl = 0xFF999999;

    /**
     * Static and unsynchronized: it is null until assigned, shared app-wide, and replaced rather
     * than merged on each store.
     */
    public static Map<String, String> statusColorMap;
}
