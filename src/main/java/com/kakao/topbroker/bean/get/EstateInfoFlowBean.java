/*
 * Serializable section made of a title and a list of ContentBean entries, each holding a subTitle
 * and a message. Nothing here has setters, so all values come from deserialization or reflection.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class EstateInfoFlowBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<ContentBean> content;
    private String title;

    public List<ContentBean> getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public static class ContentBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String subTitle;
        private String message;

        public String getSubTitle() {
            return subTitle;
        }

        public String getMessage() {
            return message;
        }
    }
}
