/*
 * Holds a class name, a module string and a list of typed key/value extras, all read-only and
 * filled only by reflective parsing.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;
import java.util.List;

public class NativeActivityData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String className;
    private String module;
    /**
     * Null, not an empty list, when the data has no extras.
     */
    private List<ExtrasBean> extras;

    public String getClassName() {
        return className;
    }

    public String getModule() {
        return module;
    }

    public List<ExtrasBean> getExtras() {
        return extras;
    }

    /**
     * The value is always kept as a String beside its type string, so a reader must convert it
     * according to that type.
     */
    public static class ExtrasBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String type;
        private String key;
        private String value;

        public String getType() {
            return type;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
