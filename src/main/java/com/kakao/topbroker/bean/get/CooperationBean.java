package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class CooperationBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Object> cooperationAggregateList;
    private String orderList;

    public List<Object> getCooperationAggregateList() {
        return cooperationAggregateList;
    }

    public String getOrderList() {
        return orderList;
    }

    public static class CooperationAggregateListBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        private String title;
        private int stageCode;
        private String statusName;
        private String statusCode;
        private String updateTime;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getStageCode() {
            return stageCode;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getStatusCode() {
            return statusCode;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
