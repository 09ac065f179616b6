/*
 * Stored row of the hx_nim table that links a nim account to an hx account and carries an
 * activation flag; HxToNimDao looks rows up by the nim column.
 */
package com.obratro.im.db;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "hx_nim")
public class HxAndNim extends EntityBase {

    @Column(column = "hx")
    private String easemob;

    @Column(column = "nim")
    private String nimAccount;

    /**
     * The table column defaults to true, but the Java field starts false until setActivated is
     * called.
     */
    @Column(column = "active", defaultValue = "true")
    private boolean isActivated;

    public String getEasemob() {
        return easemob;
    }

    public void setEasemob(String easemob) {
        this.easemob = easemob;
    }

    public String getNimAccount() {
        return nimAccount;
    }

    public void setNimAccount(String nimAccount) {
        this.nimAccount = nimAccount;
    }

    public boolean isActivated() {
        return isActivated;
    }

    public void setActivated(boolean activated) {
        isActivated = activated;
    }
}
