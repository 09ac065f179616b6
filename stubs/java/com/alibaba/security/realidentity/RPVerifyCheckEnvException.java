// Stand-in for Alibaba's real-person identity check (com.alibaba.security.realidentity, not served).
package com.alibaba.security.realidentity;

public class RPVerifyCheckEnvException extends Exception {
    public RPVerifyCheckEnvException(String message) {
        super(message);
    }
}
