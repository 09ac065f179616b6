/*
 * Wires an HttpDbCache to a DbUtils database and a default DBCacheConfig, then saves and reads
 * DBCache rows by their url key. It checks that saving the same key again updates the single row,
 * and that a row older than DBCacheConfig.HIGH_FREQUENCY counts as missing only when the frequency
 * check is turned on.
 */
package com.lidroid.xutils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.cache.entity.DBCache;
import com.lidroid.xutils.exception.DbException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's HTTP response cache keeps its rows through the xUtils DbUtils stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpDbCacheTest {

    private HttpDbCache cache;
    private DbUtils db;

    @Before
    public void setUp() throws DbException {
        db = DbUtils.create(RuntimeEnvironment.getApplication(), "cache-test.db");
        // Emptying the DBCache table first lets the row count and get(0) below see only this
        // test's rows.
        db.deleteAll(DBCache.class);
        cache = new HttpDbCache();
        // The database and the config are both set before any save or get in the tests.
        cache.setDb(db);
        cache.setDbCacheConfig(new DBCacheConfig());
    }

    /**
     * Builds a row from only its url key and value, leaving inTime to whatever saveDbCache sets.
     */
    private static DBCache entry(String key, String value) {
        DBCache dbCache = new DBCache();
        dbCache.setUrlKey(key);
        dbCache.setValue(value);
        return dbCache;
    }

    @Test
    public void savedResponseIsReadBackAndOverwrittenInPlace() throws DbException {
        cache.saveDbCache(entry("GET /house?page=1", "{\"code\":0}"), "/house");
        assertEquals("{\"code\":0}", cache.getDbCache("GET /house?page=1", true, "/house").getValue());

        // Same key, new value: the read-back must give the newer value.
        cache.saveDbCache(entry("GET /house?page=1", "{\"code\":1}"), "/house");
        assertEquals("{\"code\":1}", cache.getDbCache("GET /house?page=1", true, "/house").getValue());
        // One row after two saves shows the second save updated the existing row instead of adding
        // another.
        assertEquals(1, db.findAll(DBCache.class).size());
        // A key never saved gives null, not an empty entry.
        assertNull(cache.getDbCache("GET /house?page=2", false, "/house"));
    }

    @Test
    public void staleEntryCountsAsMissOnlyWhenFrequencyIsChecked() throws DbException {
        cache.saveDbCache(entry("GET /news", "old"), "/news");
        DBCache stored = db.findAll(DBCache.class).get(0);
        // The stored time is set 1000 ms beyond the HIGH_FREQUENCY age, so the row is stale by a
        // clear margin. update then writes only the inTime column.
        stored.setInTime(System.currentTimeMillis() - DBCacheConfig.HIGH_FREQUENCY - 1000);
        db.update(stored, "inTime");

        // The middle argument switches the age check: true treats the stale row as a miss, false
        // still returns it.
        assertNull(cache.getDbCache("GET /news", true, "/news"));
        assertEquals("old", cache.getDbCache("GET /news", false, "/news").getValue());
    }
}
