package com.kakao.topbroker.bean.app;

import java.io.Serializable;

/**
 * Server-side state for one action button: its label, whether it is shown, whether it is grayed
 * out, a description and an int type. The booleans use get-style getters, and unset values read as
 * false, null or 0.
 */
public class AppDetailShowDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String buttonName;
    private boolean showButton;
    private boolean grayButton;
    private String description;
    private int type;

    public String getButtonName() {
        return buttonName;
    }

    public boolean getShowButton() {
        return showButton;
    }

    public boolean getGrayButton() {
        return grayButton;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }
}
