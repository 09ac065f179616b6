/*
 * Read-only title and amount pair; amount is a long with no unit given here and reads 0 when
 * unset.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class InviteAwardBag implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private long amount;

    public String getTitle() {
        return title;
    }

    public long getAmount() {
        return amount;
    }
}
