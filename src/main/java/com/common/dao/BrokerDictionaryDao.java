/*
 * Static helpers over the local xUtils database table of BrokerDictionaryDean rows, keyed by their
 * type column. Reads return the first row of a type or every row. Writes remove all rows of a type
 * or replace the row of a type. updateAndSave calls getContent to choose between an insert and a
 * replace, returning 1, 2 or 0 as documented.
 */
package com.common.dao;

import com.common.bean.app.BrokerDictionaryDean;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.telnono.main.baseplatform.dao.DBHelperUtils;

import java.util.List;

/**
 * 通用字典表
 */
public class BrokerDictionaryDao {
    /**
     * 获取
     *
     * @param type
     * @return
     */
    public static BrokerDictionaryDean getContent(int type) {
        // Matches on the type column only; getFirstByQuery yields null when no row matches, which
        // updateAndSave treats as the insert case.
        WhereBuilder wb = WhereBuilder.b("type", "=", type);
        return DBHelperUtils.getInstance().getFirstByQuery(BrokerDictionaryDean.class, wb);
    }


    /**
     * 获取所有表
     *
     * @return
     */
    public static List<BrokerDictionaryDean> getAllContent() {
        return (List<BrokerDictionaryDean>) DBHelperUtils.getInstance().getAll(BrokerDictionaryDean.class);
    }

    /**
     * 删除
     *
     * @param type
     */

    public static boolean deleteAll(int
                                            type) {
        WhereBuilder wb = WhereBuilder.b("type", "=", type);
        return DBHelperUtils.getInstance().delAllByWb(BrokerDictionaryDean.class, wb);
    }

    /**
     * 更新或保存
     * 返回数字下标   1  insert 2 update 0 error
     *
     * @param savedPages
     * @return
     */
    public static int updateAndSave(BrokerDictionaryDean savedPages) {
        int mode = 0;
        BrokerDictionaryDean cacheBean = getContent(savedPages.getType());
        if (cacheBean == null) {
            if (DBHelperUtils.getInstance().save(savedPages)) {
                mode = 1;
            }
        } else {
            // An existing row is deleted and the passed bean is saved in its place rather than
            // updated field by field; for example, saving type 3 when a type 3 row exists returns
            // 2.
            DBHelperUtils.getInstance().delete(cacheBean);
            DBHelperUtils.getInstance().save(savedPages);
            mode = 2;
        }
        return mode;
    }


}
