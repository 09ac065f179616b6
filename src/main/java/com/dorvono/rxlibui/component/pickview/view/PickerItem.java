/*
 * One picker entry: the text a wheel shows, plus an identifier.
 */
package com.dorvono.rxlibui.component.pickview.view;

/**
 * 选择器里的一项：显示文字与标识
 */
public interface PickerItem
{
    String getText();

    String getId();
}
