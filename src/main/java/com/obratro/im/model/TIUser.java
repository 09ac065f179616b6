/*
 * Chat user profile holding phone, nikeName, account and avatar. JSON passed to setExtendContent
 * is parsed into a TIUserEx at once, and client type and kid are read from that parsed object,
 * with defaults when it is absent.
 */
package com.obratro.im.model;

import com.google.gson.reflect.TypeToken;
import com.obratro.im.utils.JsonParseUtils;

import java.lang.reflect.Type;

public class TIUser {

    /**
     * Client type codes; the 0 that getClientType returns without extended data matches none of
     * them.
     */
    public final static int CLIENT_TOPSALES = 1;

    public final static int CLIENT_TOPBROKER = 2;

    public final static int CLIENT_TOPKBER = 3;


    public final static int CLIENT_TOPBAR = 4;


    public final static int CLIENT_TOPSECRETARY = 5;


    private String phone; // 用户手机号
    private String nikeName; // 昵称
    private String account; // 用户帐号
    private String avatarUrl; // 头像
    private String extendContent;

    /**
     * Null until setExtendContent receives non-null JSON; a later null argument keeps the
     * previously parsed value.
     */
    private TIUserEx tiUserEx;

    /**
     * Phone and extendContent stay null after construction, so a new user reports client type 0
     * and an empty kid.
     */
    public TIUser(String account, String nikeName, String avatarUrl) {
        this.nikeName = nikeName;
        this.account = account;
        this.avatarUrl = avatarUrl;
    }

    public String getExtendContent() {
        return extendContent;
    }

    /**
     * The raw string is stored even when null, but only non-null JSON replaces the parsed
     * extension.
     */
    public void setExtendContent(String extendContent) {
        this.extendContent = extendContent;
        if (extendContent != null) {
            Type type = new TypeToken<TIUserEx>() {
            }.getType();
            tiUserEx = JsonParseUtils.jsonToBean(extendContent, type);
        }
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getClientType() {
        return tiUserEx != null ? tiUserEx.getClientType() : 0;
    }

    public String getKid() {
        return tiUserEx != null ? tiUserEx.getKid() : "";
    }

}
