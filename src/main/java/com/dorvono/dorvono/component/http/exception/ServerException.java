/*
 * Runtime exception for server-side failures, built either from a message and a cause or from a
 * status code.
 */
package com.dorvono.dorvono.component.http.exception;

import com.dorvono.dorvono.R;
import com.dorvono.dorvono.config.BaseLibConfig;

/**
 * 服务器异常
 */
public class ServerException extends RuntimeException {

    public static final int EORROR_500 = 500;//服务器异常
    public static final int EORROR_502 = 502;

    public ServerException(String message, Throwable cause) {
        super(message, cause);
    }

    public ServerException(int resultCode, String message) {
        super(getMessage(resultCode, message));
    }

    /**
     * 获取上报服务器异常提示信息
     *
     * @param resultCode 错误码
     * @param action     做的什么操作
     */
    public static String getMessage(int resultCode, String action) {
        // The text uses only the code: code 502 yields the localized server-error string followed
        // by ":502".
        return BaseLibConfig.getString(R.string.rx_error_server) + ":" + resultCode;
    }
}
