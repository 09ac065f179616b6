/*
 * Declares how one Activity navigates to another, either by target class, by class plus a Bundle
 * of extras, or by a prepared Intent, in two parallel families named skip and show.
 * KJFrameActivity lists this interface but leaves every method to its concrete subclasses.
 */
package com.dorvono.rxlibui.control.base.kjbaselib.kjactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface ISkipActivity {
    /**
     * 跳转到另一个Activity
     */
    void skipActivity(Activity aty, Class<?> cls);

    /**
     * 跳转到另一个Activity 并携带Bundle数据跳转
     */
    void skipActivity(Activity aty, Class<?> cls, Bundle extras);

    /**
     * 跳转到另一个Activity 并携带Intent数据跳转
     */
    void skipActivity(Activity aty, Intent intent);

    /**
     * 跳转到另一个Activity
     */
    void showActivity(Activity aty, Class<?> cls);

    /**
     * 跳转到另一个Activity 并携带Bundle数据跳转
     */
    void showActivity(Activity aty, Class<?> cls, Bundle extras);

    /**
     * 跳转到另一个Activity 并携带Intent数据跳转
     */
    void showActivity(Activity aty, Intent intent);

}
