/*
 * Wraps a list of order entries and an int working status. Each nested entry carries contact
 * details, chat account fields, a status code with its message text, and two int timing values.
 * Only the status message, status code and countdown have setters, so only those three can change
 * on an entry after parsing. All other fields keep their parsed values.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;
import java.util.List;

public class KberOrderUnreceive implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Has no initializer, so it is null rather than empty when the parsed data has no list.
     */
    private List<OrderListBean> orderList;
    private int workingStatus;

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public int getWorkingStatus() {
        return workingStatus;
    }

    /**
     * Static, so entries need no outer instance and serialize on their own with their own
     * serialVersionUID.
     */
    public static class OrderListBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String orderStatusMsg;
        private String name;
        private String phone;
        private String typeDesc;
        private int allTime;
        private int countdown;
        private String createTime;
        private int orderStatus;
        private String nimAccount;
        private String hxUserId;
        private boolean nimActivated;
        private String groupName;
        private int orderId;
        private int customerId;

        public String getOrderStatusMsg() {
            return orderStatusMsg;
        }

        public void setOrderStatusMsg(String orderStatusMsg) {
            this.orderStatusMsg = orderStatusMsg;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getTypeDesc() {
            return typeDesc;
        }

        public int getAllTime() {
            return allTime;
        }

        public int getCountdown() {
            return countdown;
        }

        /**
         * allTime has no setter, so countdown is the only timing value that can change after
         * parsing.
         */
        public void setCountdown(int countdown) {
            this.countdown = countdown;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        /**
         * Changes only the code; orderStatusMsg is updated separately through its own setter if
         * the two should stay in step.
         */
        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getNimAccount() {
            return nimAccount;
        }

        public String getHxUserId() {
            return hxUserId;
        }

        public boolean isNimActivated() {
            return nimActivated;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getOrderId() {
            return orderId;
        }

        public int getCustomerId() {
            return customerId;
        }
    }
}
