/*
 * One regular expression per kind of link. For example, MODE_PHONE matches "13812345678", and
 * MODE_TELPHONE matches "010-62345678", "62345678" or "400-123-4567".
 */
package com.common.support.autoLinkTextView;

import java.util.regex.Pattern;

/**
 * 可识别的链接：手机号、座机号
 */
public enum AutoLinkMode {
    MODE_PHONE(Pattern.compile("1[3-9]\\d{9}")),
    MODE_TELPHONE(Pattern.compile("(0\\d{2,3}-?)?[2-9]\\d{6,7}(-\\d{1,4})?|400-?\\d{3}-?\\d{4}"));

    private final Pattern pattern;

    AutoLinkMode(Pattern pattern) {
        this.pattern = pattern;
    }

    public Pattern getPattern() {
        return pattern;
    }
}
