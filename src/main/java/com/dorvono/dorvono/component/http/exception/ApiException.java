/*
 * Turns a server result code and an optional server message into a runtime exception whose message
 * is chosen at construction time. For the maintenance code and for 4002, building the exception
 * also broadcasts a BaseResponse through TViewWatcher, so each construction repeats that
 * notification.
 */
package com.dorvono.dorvono.component.http.exception;

import android.text.TextUtils;

import com.dorvono.dorvono.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.config.BaseLibConfig;

/**
 * 服务器异常
 */
public class ApiException extends RuntimeException {

    private int resultCode;

    public static final int USER_NOT_EXIST = 100;//账号不存在
    public static final int WRONG_PASSWORD = 101;//密码错误
    public static final int MAINTAIN = 5;//服务器维护
    public static final int NO_DATA = 10121002;// 服务器没有数据

    public ApiException(int resultCode, String message) {
        // The static helper computes the message before super runs. resultCode is assigned
        // afterwards, and it stays 0 when the single-argument constructor is used instead.
        this(getApiExceptionMessage(message, resultCode));
        this.resultCode = resultCode;
    }

    public ApiException(String detailMessage) {
        super(detailMessage);
    }

    private static String getApiExceptionMessage(String message, int resultCode) {
        String error = "";
        if (resultCode == MAINTAIN) {
            BaseResponse baseResponse = new BaseResponse();
            baseResponse.setWhat(ITranCode.ACT_SYS_MAINTAIN);
            baseResponse.setCode(4);
            baseResponse.setCmd(ITranCode.ACT_SYS_MAINTAIN);
            TViewWatcher.newInstance().notifyAll(baseResponse);
        } else if (resultCode == 4002) {
            BaseResponse baseResponse = new BaseResponse();
            baseResponse.setCmd(ITranCode.ACT_SYS_RELOGIN);
            TViewWatcher.newInstance().notifyAll(baseResponse);
            // Returns at once, so for 4002 any server message is dropped and the exception message
            // is empty.
            return "";
        } else if (resultCode == USER_NOT_EXIST) {
            error = BaseLibConfig.getString(R.string.rx_user_not_exist);
        } else if (resultCode == WRONG_PASSWORD) {
            error = BaseLibConfig.getString(R.string.rx_error_password);
        } else {
            error = BaseLibConfig.getString(R.string.rx_error_unknown);
        }
        // A non-empty server message overrides the local text: code 101 with message "x" yields
        // "x". For MAINTAIN with no message the result stays empty, because that branch sets no
        // text.
        if (!TextUtils.isEmpty(message)) {
            error = message;
        }
        return error;
    }

    public int getResultCode() {
        return resultCode;
    }
}
