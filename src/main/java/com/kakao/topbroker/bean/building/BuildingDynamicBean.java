/*
 * Read-only list of building updates with a count. Each DynamicsBean entry holds an id, a type
 * code, a creation time and the update text.
 */
package com.kakao.topbroker.bean.building;

import java.io.Serializable;
import java.util.List;

public class BuildingDynamicBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<DynamicsBean> dynamics;
    /**
     * dynamicsCount is a string held apart from the dynamics list, so it need not match the list
     * size.
     */
    private String dynamicsCount;

    public List<DynamicsBean> getDynamics() {
        return dynamics;
    }

    public String getDynamicsCount() {
        return dynamicsCount;
    }

    public static class DynamicsBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private int id;
        private int type;
        private String createTime;
        private String dynamic;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDynamic() {
            return dynamic;
        }
    }
}
