/*
 * Shows a confirm dialog with a given prompt, a rewrite cancel button and a commit confirm button;
 * confirming sets isFirst to 0 and calls the OnNetErrorCallBack the owner registered beforehand.
 */
package com.kakao.second.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.kakao.topbroker.widget.MySimpleDialog;
import com.telsarel.broker.R;

public class AddPublicHouseUtils {

    public static  final int ERROR_TWO_CUSTOMER=-20161022;

    private Context context;
    private OnNetErrorCallBack onNetErrorCallBack;
    private int isFirst=1;//是否是第一次

    public AddPublicHouseUtils(Context context) {
        this.context=context;
    }

    public OnNetErrorCallBack getOnNetErrorCallBack() {
        return onNetErrorCallBack;
    }

    public void setOnNetErrorCallBack(OnNetErrorCallBack onNetErrorCallBack) {
        this.onNetErrorCallBack = onNetErrorCallBack;
    }

    public int getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    /**
     * Any button press dismisses the dialog; only the OK button changes state.
     */
    public void showConfirmDialog(String phonePrompt) {
        MySimpleDialog  mMyDialog  = new  MySimpleDialog(context,  R.style.myDialogTheme_transparent, new MySimpleDialog.MySimpleDialogListener(){

            @Override
            public void onClick(MySimpleDialog dialog, View view) {
                switch  (view.getId())  {
                    case  R.id.dialog_button_ok:
                        // Set before the callback runs, so the callback already sees isFirst as 0.
                        isFirst=0;
                        // With no callback set, confirming only updates isFirst.
                        if (onNetErrorCallBack!=null){
                            onNetErrorCallBack.onNetError();
                        }
                        break;
                }
                dialog.dismiss();
            }
        });
        mMyDialog.setText(phonePrompt);
        mMyDialog.setCancelText(context.getResources().getString(R.string.tb_add_rewrite));
        mMyDialog.setComfirmText(context.getResources().getString(R.string.sys_add_commit));
        mMyDialog.show();
        // Reports the shown dialog to the GrowingIO tracking agent.
        VdsAgent.showDialog((Dialog) mMyDialog);
    }


    /**
     * Implemented by the owner to act on confirmation.
     */
    public interface OnNetErrorCallBack{
        void onNetError();
    }
}
