/*
 * Exercises a lazy string cache in two ways. The first test goes through the AbCacheutils
 * singleton, whose save methods store values with fixed lifetimes and whose version argument to
 * initCache decides whether earlier entries stay readable. The second test uses CacheLoaderManager
 * directly, with a small entry limit, to check least-recently-used eviction.
 */
package com.dorvono.dorvono.component.lazycache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dalvenor.lazy.cache.CacheLoaderManager;
import com.dalvenor.lazy.cache.disk.naming.HashCodeFileNameGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AbCacheutilsTest
{
    /** 存入的值在有效期内读回，过期或删除后为 null；换版本号后旧缓存不再读到 */
    @Test
    public void valuesLiveForTheirLifetime()
    {
        Application app = RuntimeEnvironment.getApplication();
        AbCacheutils cache = AbCacheutils.getInstance();
        cache.initCache(app, 1);

        cache.savaData24Hours("home", "{\"a\":1}");
        cache.savaDataUntilToNight("tonight", "今天");
        // A lifetime of -1000 stores an entry whose expiry already lies in the past, so the stale
        // read below returns null without any waiting.
        CacheLoaderManager.getInstance().saveString("stale", "old", -1000);
        assertEquals("{\"a\":1}", cache.getValue("home"));
        assertEquals("今天", cache.getValue("tonight"));
        assertNull(cache.getValue("stale"));

        cache.clearCache("home");
        assertNull(cache.getValue("home"));

        // Re-initialising with version 2 instead of 1 makes entries saved under version 1, such as
        // "tonight", unreadable even though their lifetime has not run out.
        cache.initCache(app, 2);
        assertNull(cache.getValue("tonight"));
        cache.savaDataOneWeed("week", "w");
        // The no-argument clearCache removes every entry, unlike the keyed call above that removed
        // only "home".
        cache.clearCache();
        assertNull(cache.getValue("week"));
    }

    /** 超过文件数上限时丢掉最久未用的项 */
    @Test
    public void leastRecentlyUsedEntryIsEvictedOverTheFileLimit()
    {
        CacheLoaderManager manager = CacheLoaderManager.getInstance();
        // The test depends on this setup holding at most two entries, because the third save must
        // push one out.
        manager.init(RuntimeEnvironment.getApplication(), new HashCodeFileNameGenerator(), 1024 * 1024, 2, 3);
        manager.saveString("a", "1", 60000);
        manager.saveString("b", "2", 60000);
        // Reading "a" here marks it as recently used, so when "c" is added "b" is the least
        // recently used and is dropped; without this read, "a" would be evicted instead.
        assertEquals("1", manager.loadString("a"));
        manager.saveString("c", "3", 60000);

        assertNull(manager.loadString("b"));
        assertEquals("1", manager.loadString("a"));
        assertEquals("3", manager.loadString("c"));
    }
}
