/*
 * Reports screen and home-key events to one ScreenStateListener. startObserver stores the
 * listener, registers an inner BroadcastReceiver for screen on, screen off, user present and
 * close-system-dialogs broadcasts, and then reports the current screen state at once from
 * PowerManager. The receiver maps each broadcast to a listener callback. For close-system-dialogs
 * it uses the "reason" extra to tell a short home press from the recent-apps long press.
 * shutdownObserver unregisters the receiver, so it must follow startObserver on the same Context.
 */
package com.kakao.finance.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * 锁屏监听
 *
 */
public class LockObserver {
    /**
     * These are values of the "reason" extra on close-system-dialogs broadcasts, plus the extra's
     * key.
     */
    final String SYSTEM_DIALOG_REASON_RECENT_LONG = "recentapps"; // 长按HOME键
    final String SYSTEM_DIALOG_REASON_HOME_SHORT = "homekey"; //短按HOME键
    final String SYSTEM_DIALOG_REASON_KEY = "reason";

    private Context mContext;
    private ScreenBroadcastReceiver mScreenReceiver;
    private ScreenStateListener mScreenStateListener;


    public LockObserver(Context context) {
        mContext = context;
        mScreenReceiver = new ScreenBroadcastReceiver();
    }

    /**
     * screen状态广播接收者
     *
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        /**
         * This holds only the action of the latest broadcast.
         */
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
                // The listener is set in startObserver before the receiver is registered.
                mScreenStateListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
                mScreenStateListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
                mScreenStateListener.onUserPresent();
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) { // Home键
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // Broadcasts without a reason, or with a reason other than the two constants, are
                // ignored.
                if (reason == null) {
                    return;
                } else if (reason.equals(SYSTEM_DIALOG_REASON_HOME_SHORT)) {
                    mScreenStateListener.onHomeKeyPressShort();
                } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_LONG)) {
                    mScreenStateListener.onHomeKeyPressLong();
                }
            }
        }
    }

    /**
     * 开始监听screen状态
     */
    public void startObserver(ScreenStateListener listener) {
        mScreenStateListener = listener;
        registerListener();
        // The current state is reported right away, because the screen broadcasts fire only on a
        // change.
        getScreenState();
    }

    /**
     * 获取screen状态
     */
    private void getScreenState() {
        if (mContext == null) {
            return;
        }
        PowerManager manager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);

        if (manager.isScreenOn()) {
            if (mScreenStateListener != null) {
                mScreenStateListener.onScreenOn();
            }
        } else {
            if (mScreenStateListener != null) {
                mScreenStateListener.onScreenOff();
            }
        }
    }

    /**
     * 停止监听screen状态
     */
    public void shutdownObserver() {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so call this only once after startObserver.
        unregisterListener();
    }

    /**
     * 注册广播
     */
    private void registerListener() {
        if (mContext != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            // Screen on and off broadcasts reach only receivers registered in code like this, not
            // ones declared in the manifest.
            mContext.registerReceiver(mScreenReceiver, filter);
        }
    }

    /**
     * 反注册
     */
    private void unregisterListener() {
        if (mContext != null) {
            mContext.unregisterReceiver(mScreenReceiver);
        }
    }

    /**
     * Callbacks run in the receiver's onReceive, which Android calls on the main thread by
     * default.
     */
    public interface ScreenStateListener {
        /**
         * 亮屏
         */
        void onScreenOn();

        /**
         * 锁屏
         */
        void onScreenOff();

        /**
         * 解锁
         */
        void onUserPresent();

        /**
         * 短按home
         */
        void onHomeKeyPressShort();

        /**
         * 长按home
         */
        void onHomeKeyPressLong();
    }

}
