/*
 * Requests runtime permissions through the AndPermission library and reports the outcome through
 * CallBack. A grant calls success. A denial first shows a non-cancelable dialog when any denied
 * permission is permanently denied, then calls denied. That dialog lists the denied permissions by
 * readable name and can send the user to the app's system settings page.
 */
package com.kakao.topbroker.support.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.kakao.topbroker.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Setting;

import java.util.List;

public class AbPermission {
    /**
     * callBack must be non-null, because both outcomes call into it. permissions is a varargs list
     * of permission names passed straight to the request.
     */
    public static void requestPermission(final Context context, final CallBack callBack, String... permissions) {
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        callBack.success();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        // 这里的permissions就是被拒绝的权限名字列表
                        if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                            showSettingDialog(context, permissions);
                        }
                        callBack.denied();
                    }
                })
                .start();

    }


    private static void showSettingDialog(final Context context, final List<String> permissions) {
        // transformText turns permission names into readable labels, which are joined one per line
        // into the message string resource.
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionNames));
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPermission(context);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    //取消不需要处理
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * Opens the app's permission settings page. Returning from it triggers nothing here, so
     * callers learn of a change only by requesting again.
     */
    private static void setPermission(final Context context) {
        AndPermission.with(context)
                .runtime()
                .setting()
                .onComeback(new Setting.Action() {
                    @Override
                    public void onAction() {

                    }
                })
                .start();
    }


    /**
     * Because denied has an empty default, success is the only method an implementer must supply,
     * and a lambda can be used.
     */
    public interface CallBack {
        void success();

        // 权限被拒绝，默认不处理
        default void denied() {
        }
    }
}
