/*
 * Base MVP fragment holding a NetWorkLoading dialog created in onCreate from the hosting activity
 * and dismissed in onStop.
 */
package com.dorvono.rxlibui.control.mvpbase.fragment;

import android.os.Bundle;

import com.dorvono.rxlibui.component.dialog.NetWorkLoading;
import com.dorvono.rxlibui.control.mvpbase.mvp.IPresenter;

public abstract class DialogBaseFragment<P extends IPresenter> extends IBaseMVPFragment<P>  {

    /**
     * Null until onCreate runs, so getNetWorkLoading returns null if called earlier.
     */
    protected NetWorkLoading netWorkLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        netWorkLoading = new NetWorkLoading(getActivity());
    }

    public NetWorkLoading getNetWorkLoading() {
        return netWorkLoading;
    }

    @Override
    public void onStop() {
        if (netWorkLoading != null){
            netWorkLoading.dismissDialog(true);
        }
        super.onStop();
    }
}
