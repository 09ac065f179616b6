/*
 * Lists the account states a user can be in, each paired with a lowercase key string; RightDao
 * uses that string as the column name when reading page rights.
 */
package com.kakao.topbroker.RightManagement;

/**在职状态
 */
public enum IdentityState {

    FREE_AUDIT("freeAudit"), // 未认证：待审核
    FREE_PASS("freePass"), // 未认证：审核通过
    FREE_DENY("freeDeny"), // 未认证：审核失败
    NORMAL("normal"), // 在职
    DIMISSONING("dimissoning"), // 离职审核
    DIMISSONED("dimissoned"), // 离职
    FORBID("forbid"), //禁用
    LOGOUT("logout");//未登录

    private String value;

    IdentityState(String value){
        this.value = value;
    }

    public String getValue() {
        return value;
    }
    }
