/*
 * Static helpers over the hx_nim table. Rows are found by nim account and created once; after
 * that, only their active flag is changed.
 */
package com.obratro.im.db;

import android.text.TextUtils;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.telnono.main.baseplatform.dao.DBHelperUtils;

import java.util.List;

public class HxToNimDao {
    public static HxAndNim getWithNim(String nimAccount) {
        WhereBuilder where = WhereBuilder.b("nim", "=", nimAccount);
        return DBHelperUtils.getInstance().getFirstByQuery(HxAndNim.class, where);
    }


    /**
     * Ignores empty accounts. The row is marked active when active is true or hxAccount is empty,
     * so account "a" with an empty hx and active false is stored as active.
     */
    public static void saveAndUpdate(String account, String hxAccount, boolean active) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        HxAndNim update = new HxAndNim();
        update.setNimAccount(account);
        update.setEasemob(hxAccount);
        update.setActivated(active || TextUtils.isEmpty(hxAccount));
        saveAndUpdate(update);
    }

    /**
     * An existing row keeps its stored hx value, and only a differing active flag is written back;
     * a missing row is inserted as given.
     */
    public static void saveAndUpdate(HxAndNim update) {
        if (update == null || TextUtils.isEmpty(update.getNimAccount())) {
            return;
        }
        HxAndNim hxAndNim = getWithNim(update.getNimAccount());
        if (hxAndNim != null) {
            if (update.isActivated() != hxAndNim.isActivated()) {
                hxAndNim.setActivated(update.isActivated());
                DBHelperUtils.getInstance().update(hxAndNim);
            }
        } else {
            DBHelperUtils.getInstance().save(update);
        }
    }

    /**
     * 获取所有的用户
     */
    public static List<HxAndNim> getAll() {
        return DBHelperUtils.getInstance().getAllEntity(HxAndNim.class);
    }

    public static boolean isNimActive(String nim) {
        return isNimActive(getWithNim(nim));
    }

    /**
     * Counts a missing row, an active row or a row with no hx account as active; only a row with
     * an hx account and a false flag reads inactive.
     */
    public static boolean isNimActive(HxAndNim hxAndNim) {
        return hxAndNim == null || hxAndNim.isActivated() || TextUtils.isEmpty(hxAndNim.getEasemob());
    }
}
