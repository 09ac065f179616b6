/*
 * Maps a color type to a list of entries, each pairing a business type and code with a color
 * string. Both classes are read-only from Java code.
 */
package com.kakao.topbroker.bean.get.orderdetail;

import java.io.Serializable;
import java.util.List;

public class OrderItemColor implements Serializable {
    private static final long serialVersionUID = 1L;

    private String colorType;
    private List<ColorListBean> colorList;

    public String getColorType() {
        return colorType;
    }

    public List<ColorListBean> getColorList() {
        return colorList;
    }

    /**
     * A static nested class, so entries can be created and serialized without an outer instance.
     * It declares its own serialVersionUID.
     */
    public static class ColorListBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String bizType;
        private String code;
        private String color;

        public String getBizType() {
            return bizType;
        }

        public String getCode() {
            return code;
        }

        public String getColor() {
            return color;
        }
    }
}
