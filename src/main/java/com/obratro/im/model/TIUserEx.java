/*
 * Read-only holder of a client type and kid, filled when the extension JSON is parsed.
 */
package com.obratro.im.model;

/**
 * 用户资料扩展字段（TIUser 的 extendContent 的 JSON）
 */
public class TIUserEx {
    private int clientType;
    private String kid;

    public int getClientType() {
        return clientType;
    }

    public String getKid() {
        return kid;
    }
}
