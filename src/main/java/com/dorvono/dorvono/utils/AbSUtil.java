/*
 * Wraps InputMethodManager to show, hide and query the soft keyboard, and also reads and writes
 * the clipboard and returns the app version name. The clipboard and version calls use the
 * application context from BaseLibConfig.
 */
package com.dorvono.dorvono.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.dorvono.dorvono.config.BaseLibConfig;

/**
 * 软键盘、剪贴板、版本号
 */
public class AbSUtil
{
    private static InputMethodManager imm(Context context)
    {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showKeyboard(View view, Context context)
    {
        // The view takes focus first because showSoftInput acts on the focused view. SHOW_IMPLICIT
        // is a request the system may decline.
        view.requestFocus();
        imm(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void dismissKeyboard(View view, Context context)
    {
        // Needs the view to be attached: a detached view has a null window token, and nothing is
        // hidden.
        imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** 收起当前获得焦点的输入框的键盘 */
    public static void dismissKeyboard(Activity activity)
    {
        if (activity == null)
        {
            return;
        }
        View focus = activity.getCurrentFocus();
        // Falling back to the decor view's token lets the keyboard be hidden even when no view
        // holds focus.
        View target = focus != null ? focus : activity.getWindow().getDecorView();
        imm(activity).hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    public static boolean isKeyBoardShowing(View view, Context context)
    {
        // isActive reports whether the view is the input method's current target, which can be
        // true while the keyboard is hidden.
        return imm(context).isActive(view);
    }

    public static void showKeyboardAttachDialog(Dialog dialog)
    {
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks the system to show the keyboard whenever the dialog
        // window gains focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public static void dismissKeyboardAttachDialog(Dialog dialog)
    {
        View focus = dialog.getCurrentFocus();
        if (focus != null)
        {
            imm(dialog.getContext()).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void copy(String label, String text)
    {
        ClipboardManager cm = (ClipboardManager) BaseLibConfig.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    /** 剪贴板上的文字，没有为 "" */
    public static String getClipText()
    {
        ClipboardManager cm = (ClipboardManager) BaseLibConfig.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        // Only the first item is read. An item holding a URI or intent with no text also yields
        // "".
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null)
        {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

    public static String getVersionName()
    {
        Context context = BaseLibConfig.getContext();
        try
        {
            // versionName is read for this app's own package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return "";
        }
    }
}
