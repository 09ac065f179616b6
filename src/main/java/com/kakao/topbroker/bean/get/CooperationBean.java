/*
 * Combines two lists, aggregate cooperation entries and order entries, each returned as the stored
 * reference and null until filled. The aggregate entry type is a nested static class, so it needs
 * no outer instance and serializes on its own.
 */
package com.kakao.topbroker.bean.get;

import com.kakao.topbroker.bean.get.customdetail.OrderListBean;

import java.io.Serializable;
import java.util.List;

public class CooperationBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<CooperationAggregateListBean> cooperationAggregateList;
    private List<OrderListBean> orderList;

    public List<CooperationAggregateListBean> getCooperationAggregateList() {
        return cooperationAggregateList;
    }

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    /**
     * Also Serializable, so it can be serialized as part of its parent's lists; its fields are
     * read-only.
     */
    public static class CooperationAggregateListBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        private String title;
        /**
         * stageCode and statusCode are ints next to the statusName text; nothing here maps a code
         * to a name.
         */
        private int stageCode;
        private String statusName;
        private int statusCode;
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

        public int getStatusCode() {
            return statusCode;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
