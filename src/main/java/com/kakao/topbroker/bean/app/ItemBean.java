/*
 * Key/value string pair adapted to PickerItem: getText returns the value and getId returns the
 * key. The constructor takes the key first, the reverse of the field order.
 */
package com.kakao.topbroker.bean.app;

import com.dorvono.rxlibui.component.pickview.view.PickerItem;

import java.io.Serializable;

public class ItemBean implements Serializable, PickerItem {
    private static final long serialVersionUID = 1L;

    public String value;
    public String key;

    public ItemBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getText() {
        return value;
    }

    @Override
    public String getId() {
        return key;
    }
}
