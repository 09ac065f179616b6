/*
 * Groups three small enums of status and type codes, each constant wrapping a fixed int that
 * getValue returns.
 */
package com.kakao.topbroker.enumtype;

/**
 * 客户专员（Kber）相关的状态值
 */
public class KberType {

    /**
     * 接单状态
     */
    public enum WorkingStatus {
        Open(1),//接单中
        Close(2);//停止接单

        /**
         * getValue returns this stored int, not the ordinal, so reordering the constants keeps
         * their codes: Close stays 2.
         */
        private final int value;

        WorkingStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 待接订单状态
     */
    public enum UnreceivedOrderStatus {
        /**
         * Numbering restarts in each enum, so the same int means different things across them: 1
         * is Open, UnReceive or Buy.
         */
        UnReceive(1),//待接单
        TimeOut(2);//已超时

        private final int value;

        UnreceivedOrderStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 订单类型
     */
    public enum OrderType {
        Buy(1),//买房
        Sell(2);//卖房

        private final int value;

        OrderType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
