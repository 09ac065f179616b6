/*
 * Unchecked exception for request failures not caused by the network, carrying a message and a
 * cause.
 */
package com.dorvono.dorvono.component.http.exception;

/**
 * 请求过程中的非网络异常（解析失败、请求构建失败等）
 */
public class HttpRetrofitException extends RuntimeException {

    public HttpRetrofitException(String message, Throwable cause) {
        super(message, cause);
    }
}
