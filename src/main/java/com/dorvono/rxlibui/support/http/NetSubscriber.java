/*
 * Base RxJava subscriber for gateway calls that return KKHttpResult; subclasses implement onNext
 * to handle the payload. onStart shows the optional loading dialog, and the terminal callback
 * closes it before reaching commonCall. onError turns each known exception type into a user-facing
 * message and shows it as a toast, unless that is turned off.
 */
package com.dorvono.rxlibui.support.http;

import android.text.TextUtils;

import com.dorvono.dorvono.R;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.exception.ApiException;
import com.dorvono.dorvono.component.http.exception.HttpRetrofitException;
import com.dorvono.dorvono.component.http.exception.NetLinkException;
import com.dorvono.dorvono.component.http.exception.ServerException;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.dialog.NetWorkLoading;

import rx.Subscriber;

/**
 * 网关请求的订阅者：请求开始显示加载框，结束关闭；出错时提示错误信息。
 * 成功和失败最后都会走commonCall（成功时参数为null）
 */
public abstract class NetSubscriber<T> extends Subscriber<KKHttpResult<T>> {

    /**
     * Stays null unless the NetWorkLoading constructor was used; show and dismiss are then
     * skipped.
     */
    private NetWorkLoading mNetWorkLoading;
    // 出错时是否提示错误信息
    private boolean mShowMessage = true;

    public NetSubscriber() {
    }

    /**
     * Passing false only suppresses the toast; commonCall still receives the error.
     */
    public NetSubscriber(boolean showMessage) {
        this.mShowMessage = showMessage;
    }

    public NetSubscriber(NetWorkLoading netWorkLoading) {
        this.mNetWorkLoading = netWorkLoading;
    }

    @Override
    public void onStart() {
        if (mNetWorkLoading != null) {
            mNetWorkLoading.show();
        }
    }

    @Override
    public void onCompleted() {
        dismissLoading();
        commonCall(null);
    }

    @Override
    public void onError(Throwable e) {
        dismissLoading();
        String message;
        // Server-side errors carry their own text. Network-link failures and other Retrofit HTTP
        // failures map to fixed string resources. Any other throwable is printed and gets no
        // message.
        if (e instanceof ApiException || e instanceof ServerException) {
            // 服务器给的提示
            message = e.getMessage();
        } else if (e instanceof NetLinkException) {
            message = BaseLibConfig.getString(R.string.rx_error_net_link);
        } else if (e instanceof HttpRetrofitException) {
            message = BaseLibConfig.getString(R.string.rx_error_unknown);
        } else {
            // onNext里的异常也会走到这里
            e.printStackTrace();
            message = null;
        }
        // A null or empty message gives no toast, even when mShowMessage is true.
        if (mShowMessage && !TextUtils.isEmpty(message)) {
            AbToast.show(message);
        }
        commonCall(e);
    }

    /**
     * 请求结束（成功或失败）都会调用，失败时e为错误
     */
    public void commonCall(Throwable e) {
    }

    private void dismissLoading() {
        if (mNetWorkLoading != null) {
            mNetWorkLoading.dismissDialog();
        }
    }
}
