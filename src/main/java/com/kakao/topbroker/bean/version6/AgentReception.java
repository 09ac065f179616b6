package com.kakao.topbroker.bean.version6;

import com.dorvono.rxlibui.component.pickview.view.PickerItem;

import java.io.Serializable;

/**
 * Channel contact of an agency company, shown as a picker row: the text is the name and the id is
 * the reception id.
 */
public class AgentReception implements PickerItem, Serializable {
    private static final long serialVersionUID = 1L;

    private int receptionId;
    private String receptionName;

    public int getReceptionId() {
        return receptionId;
    }

    public String getReceptionName() {
        return receptionName;
    }

    @Override
    public String getText() {
        return "" + receptionName;
    }

    @Override
    public String getId() {
        return "" + receptionId;
    }
}
