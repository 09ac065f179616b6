package com.kakao.topbroker.bean.app;

import java.io.Serializable;

/**
 * Server state of a credit button: whether it is shown, whether it is grayed out, its label and
 * its URL. Unset booleans read false and the strings read null.
 */
public class CreditButtonBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean showButton;
    private String buttonName;
    private boolean grayButton;
    private String url;

    public boolean getShowButton() {
        return showButton;
    }

    public String getButtonName() {
        return buttonName;
    }

    public boolean getGrayButton() {
        return grayButton;
    }

    public String getUrl() {
        return url;
    }
}
