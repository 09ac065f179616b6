/*
 * Serializable item that pairs a CooperationInfoBean with a CooperationBrokerInfoBean, both
 * declared below as static nested classes. CooperationListResult holds a list of these items.
 * Every field in all three classes has only a getter, so the two nested objects are null on a
 * default instance and callers must check them before reading.
 */
package com.kakao.second.bean;

import java.io.Serializable;

public class CooperationList implements Serializable {
    private static final long serialVersionUID = 1L;

    private CooperationInfoBean cooperationInfo;
    private CooperationBrokerInfoBean cooperationBrokerInfo;

    public CooperationInfoBean getCooperationInfo() {
        return cooperationInfo;
    }

    public CooperationBrokerInfoBean getCooperationBrokerInfo() {
        return cooperationBrokerInfo;
    }

    /**
     * The class is static, so it can be created without an enclosing CooperationList.
     * cooperationSideType is a plain int code.
     */
    public static class CooperationBrokerInfoBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String brokerName;
        private int cooperationSideType;
        private String brokerPhone;

        public String getBrokerName() {
            return brokerName;
        }

        public int getCooperationSideType() {
            return cooperationSideType;
        }

        public String getBrokerPhone() {
            return brokerPhone;
        }
    }

    public static class CooperationInfoBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * The request time is a String, and the status is held twice, as an int code and as text,
         * which nothing here keeps in agreement.
         */
        private String cooperationRequestTime;
        private String cooperationStatusInfo;
        private int cooperationStatus;
        private long cooperationId;

        public String getCooperationRequestTime() {
            return cooperationRequestTime;
        }

        public String getCooperationStatusInfo() {
            return cooperationStatusInfo;
        }

        public int getCooperationStatus() {
            return cooperationStatus;
        }

        public long getCooperationId() {
            return cooperationId;
        }
    }
}
