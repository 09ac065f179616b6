/*
 * Holds only nested types: AttentionVOSBean, with a name, a picture URL and a list of
 * AttentionTagVOSBean tags, each tag carrying a remark. The outer class itself has no fields
 * besides its serialVersionUID.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class AttentionListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Static nested, so instances can be created and serialized without an AttentionListBean
     * around them.
     */
    public static class AttentionVOSBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String attentionName;
        private String attentionPicUrl;
        private List<AttentionTagVOSBean> attentionTagVOS;

        public String getAttentionName() {
            return attentionName;
        }

        public String getAttentionPicUrl() {
            return attentionPicUrl;
        }

        public List<AttentionTagVOSBean> getAttentionTagVOS() {
            return attentionTagVOS;
        }

        /**
         * Its only field is remark, readable through a getter and with no setter.
         */
        public static class AttentionTagVOSBean implements Serializable {
            private static final long serialVersionUID = 1L;

            private String remark;

            public String getRemark() {
                return remark;
            }
        }
    }
}
