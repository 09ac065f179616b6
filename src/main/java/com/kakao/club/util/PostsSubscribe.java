package com.kakao.club.util;

import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.dialog.NetWorkLoading;
import com.kakao.club.vo.PostsResult;

import java.io.IOException;

import rx.Subscriber;

/**
 * 帖子列表的订阅者：请求时显示加载框，出错时提示（连不上服务器时提示网络错误）
 */
public abstract class PostsSubscribe extends Subscriber<PostsResult> {

    private NetWorkLoading mNetWorkLoading;

    public PostsSubscribe(NetWorkLoading netWorkLoading) {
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
        if (mNetWorkLoading != null) {
            mNetWorkLoading.dismissDialog();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mNetWorkLoading != null) {
            mNetWorkLoading.dismissDialog();
        }
        AbToast.show(e instanceof IOException
                ? BaseLibConfig.getString(com.dorvono.dorvono.R.string.rx_error_net_link) : e.getMessage());
    }
}
