/*
 * Holds one tag or alias request: its action code, alias or tag set, and the flag that picks which
 * group of JPush calls the code maps to.
 */
package com.kakao.utils;

import java.util.Set;

public class TagAliasBean {
    Set<String> tags;
    boolean isAliasAction;
    String alias;
    int action;

    @Override
    public String toString() {
        return "TagAliasBean{" +
                "action=" + action +
                ", tags=" + tags +
                ", alias='" + alias + '\'' +
                ", isAliasAction=" + isAliasAction +
                '}';
    }
}
