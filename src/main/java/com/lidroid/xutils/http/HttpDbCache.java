/*
 * Stores and retrieves HTTP response strings in a database table keyed by urlKey, with optional
 * expiry. Both a DbUtils and a DBCacheConfig must be set before use, or check() throws. Reads look
 * up the first matching row and discard it when it is older than the config's frequency. Writes
 * stamp the current time and either update the existing row for that key or insert a new one.
 */
package com.lidroid.xutils.http;

import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.cache.entity.DBCache;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

public class HttpDbCache {

    private DbUtils db;

    public DbUtils getDb() {
        return db;
    }

    public void setDb(DbUtils db) {
        this.db = db;
    }

    /**
     * Returns null when no row matches, when the lookup throws, or when expiry checking is on and
     * the row is too old.
     */
    public DBCache getDbCache(String urlKey, boolean isCacheFrequency, String findKey) {
        if (!check()) {
            return null;
        }
        DBCache dbCache = null;
        try {
            dbCache = db.findFirst(Selector.from(DBCache.class).where("urlKey", "=",
                    urlKey));

        } catch (DbException e) {
            e.printStackTrace();
            LogUtils.d("message" + e.getMessage());
        }
        if (dbCache != null) {
            if (isCacheFrequency) {
                // 缓存超过有效期则视为无缓存
                if (System.currentTimeMillis() - dbCache.getInTime() > dbCacheConfig.getFrequency(findKey)) {
                    dbCache = null;
                }
            }
        }
        return dbCache;
    }

    /**
     * Upsert by urlKey; the config can veto caching for a given url.
     */
    public void saveDbCache(DBCache dbCache, String url) {

        if (!check()) {
            return;
        }
        if (!dbCacheConfig.isCache(url)) {
            return;
        }
        DBCache oldCache = null;
        try {
            Log.e("cache", "urlkey:" + dbCache.getUrlKey());
            oldCache = db.findFirst(Selector.from(DBCache.class).where("urlKey", "=",
                    dbCache.getUrlKey()));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Set before branching so that both insert and update record the save time.
        dbCache.setInTime(System.currentTimeMillis());
        if (oldCache != null) {//已经缓存
            // Copying the existing id makes update target that row instead of adding a second one
            // for the same key; if the lookup threw, oldCache stays null and a new row is
            // inserted.
            dbCache.setId(oldCache.getId());
            Log.e("cache", "dbCache: not null");
            try {
                // Only value and inTime are written; urlKey already matches.
                db.update(dbCache, "value", "inTime");

            } catch (DbException e) {
                e.printStackTrace();
            }

        } else {
            Log.e("cache", "dbCache: null");
            try {
                db.save(dbCache);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    private DBCacheConfig dbCacheConfig;

    public DBCacheConfig getDbCacheConfig() {
        return dbCacheConfig;
    }

    public void setDbCacheConfig(DBCacheConfig dbCacheConfig) {
        this.dbCacheConfig = dbCacheConfig;
    }

    /**
     * Throws IllegalArgumentException rather than returning false, so callers' early returns run
     * only on the true path.
     */
    public boolean check() {

        if (db == null || dbCacheConfig == null) {
            throw new IllegalArgumentException("db 不能为空");
        }
        return true;
    }
}
