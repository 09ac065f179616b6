/*
 * Read-only record for one user, with contact and chat account fields and a list of demand
 * entries. Each entry has its own status code, a type code with its description, a time string and
 * an id. No setters exist, so every value comes from reflective parsing. Missing strings and the
 * list stay null, and missing numbers stay 0.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;
import java.util.List;

public class KberReceivedOrdersBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String groupName;
    private String picUrl;
    private String nimAccount;
    private String name;
    /**
     * No empty default; callers iterating it must handle null.
     */
    private List<DemandListBean> demandList;
    private String hxUserId;
    private boolean nimActivated;
    private long userId;
    private String phone;

    public String getGroupName() {
        return groupName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getNimAccount() {
        return nimAccount;
    }

    public String getName() {
        return name;
    }

    public List<DemandListBean> getDemandList() {
        return demandList;
    }

    public String getHxUserId() {
        return hxUserId;
    }

    public boolean isNimActivated() {
        return nimActivated;
    }

    public long getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Static, so demand entries can be created and serialized without an outer bean.
     */
    public static class DemandListBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private int orderStatus;
        private int type;
        private String typeDesc;
        private String orderTime;
        /**
         * Held as a String, while the user id above is a long.
         */
        private String demandId;

        public int getOrderStatus() {
            return orderStatus;
        }

        public int getType() {
            return type;
        }

        public String getTypeDesc() {
            return typeDesc;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getDemandId() {
            return demandId;
        }
    }
}
