/*
 * Holds one tab's title and its selected and unselected icon ids, and hands them to the tab layout
 * through the CustomTabEntity getters.
 */
package com.kakao.topbroker.entity;

import com.dorvono.rxlibui.component.tablayout.listener.CustomTabEntity;

/**
 * 底部导航的一个标签：标题和选中/未选中图标
 */
public class TabEntity implements CustomTabEntity {
    /**
     * The fields are public and mutable, so a change made after construction shows up in the next
     * getter call.
     */
    public String title;
    public int selectedIcon;
    public int unSelectedIcon;

    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
