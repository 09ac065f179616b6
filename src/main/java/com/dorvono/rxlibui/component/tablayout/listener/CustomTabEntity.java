/*
 * A tab's title and its selected and unselected icon resources.
 */
package com.dorvono.rxlibui.component.tablayout.listener;

/**
 * CommonTabLayout 的一个标签：标题与选中、未选中图标
 */
public interface CustomTabEntity
{
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
