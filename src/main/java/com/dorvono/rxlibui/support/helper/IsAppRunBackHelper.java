/*
 * Shared counter deciding whether the app is in the background: setAppRunBack(false) adds one,
 * setAppRunBack(true) subtracts one but never below zero, and a count of zero means background.
 * Two false calls then one true leave 1, so isAppRunBack returns false.
 */
package com.dorvono.rxlibui.support.helper;

/**
 * 是否在后台  APP是否在后台
 */

public class IsAppRunBackHelper {


    private static IsAppRunBackHelper mIsAppRunBackHelper = null;

    public synchronized static IsAppRunBackHelper getInstances() {

        if (mIsAppRunBackHelper == null) {
            mIsAppRunBackHelper = new IsAppRunBackHelper();
        }

        return mIsAppRunBackHelper;
    }

    int isAppRunBackCount = 0;

    public boolean isAppRunBack() {
        if (isAppRunBackCount <= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置是否在后台
     * @param isRun true 进入后台  false 回到前台
     */
    public void setAppRunBack(boolean isRun) {

        if (isRun) {
            isAppRunBackCount--;
            checkCountAvailable();
        } else {
            isAppRunBackCount++;
        }

    }

    private void checkCountAvailable() {
        if (isAppRunBackCount < 0) {
            isAppRunBackCount = 0;
        }
    }

}
