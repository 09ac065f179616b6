/*
 * Keeps one static xUtils DbUtils handle, and opens one SQLite file per user, named after the user
 * token or after the default name when the token is empty. getInstance compares the file name of
 * the open handle with the file name for the current user, and reopens the handle when they
 * differ. So switching users moves every later call to that user's database. The instance methods
 * all work through the shared static handle, so getInstance must run before any of them. They
 * catch exceptions and report failure as false, null or a fallback list, instead of throwing.
 */
package com.telnono.main.baseplatform.dao;

import android.database.Cursor;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.dorvono.dorvono.config.BaseLibConfig;

import java.util.ArrayList;
import java.util.List;

public class DBHelperUtils {

    /**
     * Shared handle used by every instance method; its DaoConfig database name is also how
     * getInstance detects that the user has changed.
     */
    private static DbUtils dbUtils;
    /**
     * Cached wrapper; null makes the next getInstance build a fresh handle.
     */
    private static DBHelperUtils dbHelperUtils;
    /**
     * Version passed to DbUtils.create; onUpgrade migrates databases still at version 1 up to 2.
     */
    private static int dbVersion = 2;
    private static String dbName = "xutils";
    private static String suffix = ".db";
    private static String prefix = "db";
    /**
     * Used when the user token is empty, which gives the file xutils.db.
     */
    private static String defaultDbName = "xutils";

    /**
     * Stores the name and drops the cached instance, so the next getInstance call reopens the
     * database.
     */
    public static void init(String name) {
        dbName = name;
        init();
    }

    /**
     * Clears only the wrapper reference; dbUtils stays set until the next getInstance call
     * replaces it.
     */
    public static void init() {
        dbHelperUtils = null;
    }

    /**
     * Maps the current user token to a file name and reuses the open handle only if it points at
     * that same file. For example, token "abc" becomes "abc.db". If "abc.db" is open, nothing
     * happens; if another file is open, a new handle is created with the version and the upgrade
     * listener.
     */
    public static DBHelperUtils getInstance() {
        String id = BaseLibConfig.mExtPluginImpl.getUserToken();
        if (id.equals("")) {
            id = defaultDbName;
        }
        if (dbHelperUtils == null
                || !dbUtils.getDaoConfig().getDbName().equals(getDB(id))) {
            dbUtils = DbUtils.create(BaseLibConfig.context, getDB(id), dbVersion, new DbUtils.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {

                    // Runs only when crossing from version 1 or earlier to a later one. A failed
                    // ALTER is logged and the open continues.
                    if (oldVersion <= 1 && newVersion > 1) {
                        try {
                            dbUtils.execNonQuery("ALTER TABLE club_collections_v3 ADD COLUMN isStarBroker INTEGER DEFAULT 0");
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            // Writes the version into the handle's DaoConfig again after creation.
            dbUtils.getDaoConfig().setDbVersion(dbVersion);
            dbUtils.configAllowTransaction(true);
            // Turns on xUtils debug logging for this handle.
            dbUtils.configDebug(true);
            dbHelperUtils = new DBHelperUtils();
        }
        return dbHelperUtils;
    }



    /**
     * Same caching rule as getInstance(), but keyed by an explicit user id. The handle is created
     * without a version or an upgrade listener, so the version-1 migration is not registered on
     * it.
     */
    public static DBHelperUtils getInstance(String userid) {

        if (userid.equals("")) {
            userid = defaultDbName;
        }
        if (dbHelperUtils == null || !dbUtils.getDaoConfig().getDbName().equals(getDB(userid))) {
            dbUtils = DbUtils.create(BaseLibConfig.context, getDB(userid));
            dbUtils.getDaoConfig().setDbVersion(dbVersion);
            dbUtils.configAllowTransaction(true);
            dbUtils.configDebug(true);
            dbHelperUtils = new DBHelperUtils();
        }
        return dbHelperUtils;
    }

    /**
     * Appends the suffix only, so "abc" becomes "abc.db".
     */
    private static String getDB(String id) {

        return id + suffix;
    }

    /**
     * Inserts the entity; true on success, false if xUtils throws.
     */
    public <T> boolean save(T t) {
        try {
            dbUtils.save(t);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Errors are only logged, so the caller cannot tell whether the batch was stored.
     */
    public void saveAll(List<?> list) {
        try {
            dbUtils.saveAll(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * The preset empty list is returned only when findAll throws. A successful result is returned
     * as is, without the null check that getAllByQuery adds.
     */
    public <T> List<? extends Object> getAll(Class<T> clz) {
        List<? extends Object> list = new ArrayList<Object>();
        try {
            list = dbUtils.findAll(clz);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    // 获取全部实体类
    public <T> List<T> getAllEntity(Class<T> clz) {
        List<T> list = new ArrayList<T>();
        try {
            list = dbUtils.findAll(clz);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Uses saveOrUpdate, so an entity that is not yet stored is inserted rather than rejected.
     */
    public <T> boolean update(T t) {

        try {
            dbUtils.saveOrUpdate(t);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    public <T> List<? extends Object> getAllBySelector(Selector selector) {
        List<? extends Object> list = new ArrayList<Object>();
        try {
            list = dbUtils.findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Turns a null result into an empty list, so callers can iterate without a null check; on an
     * exception the preset empty list is returned.
     */
    public <T> List<? extends T> getAllByQuery(Selector selector) {
        List<T> list = new ArrayList<T>();
        try {
            list = dbUtils.findAll(selector);
            if (list == null) {
                return new ArrayList<T>();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public <T> List<T> getAll(Selector selector) {
        List<T> list = new ArrayList<T>();
        try {
            list = dbUtils.findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }


    public <T> List<T> getAll(Class<T> class1, WhereBuilder wb) {
        List<T> list = new ArrayList<T>();
        try {
            list = dbUtils.findAll(class1, wb);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }


    public <T> List<? extends T> getAllByQuery(Class<T> class1, WhereBuilder wb) {
        List<T> list = new ArrayList<T>();
        try {
            list = dbUtils.findAll(class1, wb);
            if (list == null) {
                return new ArrayList<T>();

            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public <T> List<? extends T> getAllByQueryBySel(Selector selector) {
        List<T> list = new ArrayList<T>();
        try {
            list = dbUtils.findAll(selector);
            if (list == null) {
                return new ArrayList<T>();

            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns null both when no row matches and when the query fails, without logging; callers
     * cannot tell these cases apart.
     */
    public <T> T getFirstByQuery(Class<T> class1, WhereBuilder wb) {
        try {
            return dbUtils.findFirst(class1, wb);
        } catch (DbException e) {
            return null;
        }
    }

    public <T> T getFirstByQuery(Selector selector) {
        try {
            return dbUtils.findFirst(selector);
        } catch (DbException e) {
            return null;
        }
    }

    public List<DbModel> queryDbModelAll(DbModelSelector selector) {

        List<DbModel> list = new ArrayList<DbModel>();

        try {
            list = dbUtils.findDbModelAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return list;


    }

    /**
     * Starts from an empty DbModel, so a failure yields an empty model; a successful call returns
     * findDbModelFirst's result unchanged.
     */
    public DbModel queryDbModelFrist(DbModelSelector selector) {

        DbModel model = new DbModel();

        try {
            model = dbUtils.findDbModelFirst(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return model;


    }

    /**
     * Wraps the raw SQL string in a SqlInfo with no bind arguments; returns null on failure.
     */
    public DbModel queryDbModelFrist(String selector) {

        DbModel model = null;
        SqlInfo sql = new SqlInfo(selector);

        try {
            model = dbUtils.findDbModelFirst(sql);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return model;


    }

    public List<DbModel> querDbModelsAll(SqlInfo select) {

        List<DbModel> lis = new ArrayList<DbModel>();

        try {

            lis = dbUtils.findDbModelAll(select);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return lis;

    }

    public <T> boolean delete(T t) {
        try {
            dbUtils.delete(t);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }


    public <T> boolean deleteAll(Class<T> clz) {
        try {
            dbUtils.deleteAll(clz);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes the rows matching the WhereBuilder and reports success as a boolean; delete(Class,
     * WhereBuilder) makes the same call with no result.
     */
    public <T> boolean delAllByWb(Class<T> clz, WhereBuilder wb) {
        try {
            dbUtils.delete(clz, wb);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    public <T> void delete(Class<T> class1, WhereBuilder wb) {
        try {
            dbUtils.delete(class1, wb);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * The caller owns the returned Cursor and must close it; null means the query threw.
     */
    public Cursor execQuery(String sql) {
        try {
            return dbUtils.execQuery(sql);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Catches Throwable, not just DbException, so runtime errors from the SQL are swallowed here
     * as well.
     */
    public void execNonQuery(String sql) {
        try {
            dbUtils.execNonQuery(sql);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Updates only the named columns of the rows matching whereBuilder, taking the values from the
     * entity.
     */
    public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) {
        try {
            dbUtils.update(entity, whereBuilder, updateColumnNames);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops both references, so the next getInstance opens a new handle.
     */
    public static void clear() {
        dbUtils = null;
        dbHelperUtils = null;
    }
}
