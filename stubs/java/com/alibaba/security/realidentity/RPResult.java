// Stand-in for Alibaba's real-person identity check (com.alibaba.security.realidentity, not served).
package com.alibaba.security.realidentity;

public enum RPResult {
    AUDIT_PASS, AUDIT_FAIL, AUDIT_NOT
}
