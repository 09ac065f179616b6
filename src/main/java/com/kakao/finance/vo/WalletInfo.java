/*
 * Serializable type with no fields, so its instances carry no data.
 */
package com.kakao.finance.vo;

import java.io.Serializable;

public class WalletInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
