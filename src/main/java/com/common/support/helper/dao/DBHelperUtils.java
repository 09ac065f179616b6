/*
 * Wraps a LiteOrm database in short save, query, update and delete calls. getInstance loads the
 * shared LiteOrm from AbDbUtils into a static field that every method then uses, and the boolean
 * results turn row counts into success flags.
 */
package com.common.support.helper.dao;

import com.litesuits.orm.LiteOrm;
import com.dorvono.dorvono.utils.AbDbUtils;

import java.util.List;

public class DBHelperUtils {
    /**
     * Static, so every instance shares one LiteOrm and each getInstance call replaces it.
     */
    private static LiteOrm liteOrm;

    public static DBHelperUtils getInstance() {
        DBHelperUtils instance=new DBHelperUtils();
        // Going through getInstance is what sets liteOrm; an instance made any other way would
        // find it null until some getInstance call has run.
        liteOrm = AbDbUtils.getInstance();
        return instance;
    }

    /**
     * 保存单个对象到数据库
     * @return 是否保存成功
     */
    public <T> boolean save(T t)
    {
        // Success means LiteOrm reported more than zero affected rows; zero gives false.
        return liteOrm.save(t) > 0;
    }

    /**
     * 批量保存对象列表到数据库
     * @param list
     */
    public void saveAll(List<?>list)
    {
        // The count LiteOrm returns is discarded, so a failed bulk save is not reported to the
        // caller.
        liteOrm.save(list);
    }
    /**
     * 获取所有记录
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> List<? extends Object> getAll(Class<T> clazz)
    {
        return liteOrm.query(clazz);
    }
    public <T> boolean update(T t)
    {
        return liteOrm.update(t) > 0;
    }

    /**
     * 清除单个数据
     *
     * @return 是否删除成功
     */
    public <T> boolean delete(T bean)
    {
        return liteOrm.delete(bean) > 0;
    }
    public <T> boolean deleteAll(Class<T> clazz)
    {
        // Removes every stored row of the given class, and gives true only if at least one row was
        // deleted.
        return liteOrm.delete(clazz) > 0;
    }

}
