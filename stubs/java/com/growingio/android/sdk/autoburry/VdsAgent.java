// Stand-in for GrowingIO Android SDK 2.x (com.growingio.android.sdk.autoburry.VdsAgent): the static hooks
// that GrowingIO's bytecode instrumentation left in the code. Analytics is not rebuilt: every hook does
// nothing, the instrumented code around it does the work itself.
package com.growingio.android.sdk.autoburry;

public class VdsAgent {

    public static void onClick(Object listener, Object view) {
    }

    public static void onClick(Object listener, Object dialog, int which) {
    }

    public static void lambdaOnClick(Object view) {
    }

    public static void handleClickResult(Object result) {
    }

    public static void onItemClick(Object listener, Object parent, Object view, int position, long id) {
    }

    public static void onGroupClick(Object listener, Object parent, Object view, int groupPosition, long id) {
    }

    public static void onCheckedChanged(Object listener, Object group, int checkedId) {
    }

    public static void onCheckedChanged(Object listener, Object button, boolean isChecked) {
    }

    public static void onFocusChange(Object listener, Object view, boolean hasFocus) {
    }

    public static void onMenuItemClick(Object listener, Object item) {
    }

    public static void showDialog(Object dialog) {
    }

    public static void showToast(Object toast) {
    }

    public static void showAlertDialogBuilder(Object builder, Object dialog) {
    }

    public static void showAsDropDown(Object popupWindow, Object anchor) {
    }

    public static void showAsDropDown(Object popupWindow, Object anchor, int xoff, int yoff) {
    }

    public static void showAtLocation(Object popupWindow, Object parent, int gravity, int x, int y) {
    }

    public static void loadUrl(Object webView, String url) {
    }

    public static void setWebChromeClient(Object webView, Object client) {
    }

    public static void onFragmentTransactionAdd(Object transaction, int containerViewId, Object fragment, String tag,
                                                Object result) {
    }

    public static void onFragmentTransactionAdd(Object transaction, int containerViewId, Object fragment, Object result) {
    }

    public static void onFragmentTransactionReplace(Object transaction, int containerViewId, Object fragment,
                                                    Object result) {
    }

    public static void onFragmentShow(Object transaction, Object fragment, Object result) {
    }

    public static void onBroadcastReceiver(Object receiver, Object context, Object intent) {
    }

    public static void onServiceStartCommand(Object service, Object intent, int flags, int startId) {
    }

    public static void onNewIntent(Object activity, Object intent) {
    }

    public static void onNotify(Object manager, String tag, int id, Object notification) {
    }

    public static void onPendingIntentGetBroadcastBefore(Object context, int requestCode, Object intent, int flags) {
    }

    public static void onPendingIntentGetBroadcastAfter(Object context, int requestCode, Object intent, int flags,
                                                        Object pendingIntent) {
    }

    public static void onProgressChangedStart(Object view, int progress) {
    }

    public static void onProgressChangedEnd(Object view, int progress) {
    }

    public static void onReceiveLocation(Object listener, Object location) {
    }
}
