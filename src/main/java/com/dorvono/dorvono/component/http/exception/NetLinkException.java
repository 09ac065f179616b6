/*
 * Unchecked exception for network connection failures, carrying a message and the original cause.
 */
package com.dorvono.dorvono.component.http.exception;

/**
 * 网络连接异常（无网络、超时、连不上服务器）
 */
public class NetLinkException extends RuntimeException {

    public NetLinkException(String message, Throwable cause) {
        super(message, cause);
    }
}
