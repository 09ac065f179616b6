/*
 * Lists the origin codes an operator authentication response can carry. Each member's code is the
 * same string as its name(). No lookup method exists here, so callers match codes themselves.
 */
package com.kakao.topbroker.control.credit.data;

/**
 * 运营商认证接口返回的原始码（originCode）
 */
public enum OperatorCode {
    CCOM1000("CCOM1000"),
    CCOM3001("CCOM3001"),
    CCOM3002("CCOM3002"),
    CCOM3003("CCOM3003"),
    CCOM3005("CCOM3005"),
    CCOM3012("CCOM3012"),
    CCOM3014("CCOM3014"),
    CCOM3015("CCOM3015"),
    CCOM3069("CCOM3069"),
    CCOM4101("CCOM4101"),
    CCOM4102("CCOM4102"),
    CCOM4201("CCOM4201"),
    CCOM4205("CCOM4205"),
    CCOM4210("CCOM4210"),
    CCOM4299("CCOM4299"),
    CCOM9999("CCOM9999");

    public final String code;

    OperatorCode(String code) {
        this.code = code;
    }
}
