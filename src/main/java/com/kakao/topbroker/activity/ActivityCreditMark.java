/*
 * Opens the credit web screen inherited from CreditActivity and, on creation, installs a listener
 * that answers web page events with dialogs. Share shows four formatted lines, login shows a
 * prompt, and copy shows the given code, while local refresh does nothing.
 */
package com.kakao.topbroker.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.kakao.topbroker.R;
import com.dorvono.dorvono.config.BaseLibConfig;

public final class ActivityCreditMark extends CreditActivity
{
    /**
     * 启动
     * @param activity     上下文
     * @param code         传入的tag值
     */
    public static void start(Activity activity, int code)
    {
        // The code is stored under the "tag" extra.
        Intent intent = new Intent(activity, ActivityCreditMark.class);
        intent.putExtra("tag", code);
        activity.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Assigned to a static field of CreditActivity after super.onCreate, so it replaces any
        // listener set earlier.
        CreditActivity.creditsListener = new CreditsListener()
        {

            @Override
            public void onLocalRefresh(WebView view, String code)
            {
            }

            /**
             * 分享
             */
            @Override
            public void onShareClick(WebView view, String hint1, String hint3, String title, String htmlUrl)
            {
                // Each item formats a label and a value through tb_str_with_colon, in the order
                // title, htmlUrl, hint3, then hint1 under the hint_4 label; the single button has
                // no action beyond closing.
                AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext()).setTitle(R.string.tb_share_info).setItems(new String[]{
                        String.format(BaseLibConfig.getString(R.string.tb_str_with_colon), BaseLibConfig.getString(R.string.tb_title), title),
                        String.format(BaseLibConfig.getString(R.string.tb_str_with_colon), BaseLibConfig.getString(R.string.tb_sub_title), htmlUrl),
                        String.format(BaseLibConfig.getString(R.string.tb_str_with_colon), BaseLibConfig.getString(R.string.tb_credit_mark_hint_3), hint3),
                        String.format(BaseLibConfig.getString(R.string.tb_str_with_colon), BaseLibConfig.getString(R.string.tb_credit_mark_hint_4), hint1)
                },null).setNegativeButton(R.string.sys_affirm, null);
                // show() runs first as an argument, then the builder and the shown dialog are
                // passed to the instrumentation agent.
                VdsAgent.showAlertDialogBuilder(dialog,dialog.show());
            }

            @Override
            public void onLoginClick(WebView view, String code)
            {
                // Both buttons have null listeners, so either one only dismisses the prompt.
                AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext())
                        .setTitle(R.string.sys_tips).setMessage(R.string.tb_login_ask)
                        .setPositiveButton(R.string.sys_affirm, null)
                        .setNegativeButton(R.string.sys_cancel, null);
                VdsAgent.showAlertDialogBuilder(dialog,dialog.show());
            }

            @Override
            public void onCopyCode(WebView view, String code)
            {
                // The code is inserted into the tb_credit_mark_hint_2 format string; both buttons
                // only dismiss the dialog.
                AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext())
                        .setTitle(R.string.tb_credit_mark_hint_1)
                        .setMessage(String.format(BaseLibConfig.getString(R.string.tb_credit_mark_hint_2), code))
                        .setPositiveButton(R.string.sys_affirm, null).setNegativeButton(R.string.sys_cancel, null);
                VdsAgent.showAlertDialogBuilder(dialog,dialog.show());
            }
        };
    }
}
