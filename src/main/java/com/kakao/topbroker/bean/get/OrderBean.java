/*
 * One customer with their orders: contact details, gender code, business type list and a nested
 * list of order entries. The expanded flag and the order list are the only settable fields, so
 * shown code can toggle expansion and swap the order list but not change the customer data. The
 * two nested static classes are the element types of the two lists.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts false; setExpanded is the only way shown code changes it.
     */
    private boolean expanded;
    private int customerGender;
    private String customerHeadUrl;
    private String customerName;
    private String customerPhone;
    private List<BusinessTypesBean> businessTypes;
    private int customerId;
    private List<OrderBean.OrderDTOListBean> orderDTOList;

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getCustomerGender() {
        return customerGender;
    }

    public String getCustomerHeadUrl() {
        return customerHeadUrl;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public List<BusinessTypesBean> getBusinessTypes() {
        return businessTypes;
    }

    public int getCustomerId() {
        return customerId;
    }

    public List<OrderBean.OrderDTOListBean> getOrderDTOList() {
        return orderDTOList;
    }

    /**
     * Replaces the list reference outright; the previous list is not merged or copied.
     */
    public void setOrderDTOList(List<OrderBean.OrderDTOListBean> orderDTOList) {
        this.orderDTOList = orderDTOList;
    }

    /**
     * Each entry carries a nullable Integer business code, unlike the int code in
     * OrderDTOListBean, so an absent code stays null here instead of reading as 0.
     */
    public static class BusinessTypesBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private Integer businessCode;

        /**
         * Returns null when no code was set; unboxing that into an int throws
         * NullPointerException.
         */
        public Integer getBusinessCode() {
            return businessCode;
        }
    }

    public static class OrderDTOListBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * A plain int, so a missing code and a code of 0 look the same.
         */
        private int businessCode;
        private String businessName;
        private String title;
        private String updateTime;
        private String brokerPhone;
        private String stageName;
        private String statusName;
        private String statusCode;
        /**
         * A long, so order numbers above 2147483647 fit without overflow; OrderHistoryDetailBean
         * and ResultApplyItemsBean keep their orderNo as a String.
         */
        private long orderNo;

        public int getBusinessCode() {
            return businessCode;
        }

        public String getBusinessName() {
            return businessName;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getBrokerPhone() {
            return brokerPhone;
        }

        public String getStageName() {
            return stageName;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getStatusCode() {
            return statusCode;
        }

        public long getOrderNo() {
            return orderNo;
        }
    }
}
