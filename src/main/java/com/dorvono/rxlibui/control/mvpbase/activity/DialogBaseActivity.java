/*
 * Base MVP activity that builds a NetWorkLoading dialog from itself and dismisses it in onStop
 * before the superclass stop runs.
 */
package com.dorvono.rxlibui.control.mvpbase.activity;

import com.dorvono.rxlibui.component.dialog.NetWorkLoading;
import com.dorvono.rxlibui.control.mvpbase.mvp.IPresenter;

public abstract class DialogBaseActivity<P extends IPresenter> extends IBaseMVPActivity<P>  {

    public NetWorkLoading netWorkLoading = new NetWorkLoading(this);

    @Override
    protected void onStop() {
        if (netWorkLoading != null){
            netWorkLoading.dismissDialog(true);
        }
        super.onStop();
    }
}
