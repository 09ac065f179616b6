/*
 * A process-wide singleton that stores and reads UTF-8 strings through an age-limited disk cache
 * built in init. Every public method is synchronized on the instance, so init never runs at the
 * same time as a read or write. Writes go through STRING_WRITER and reads through STRING_READER,
 * which convert between text and raw file bytes.
 */
package com.dalvenor.lazy.cache;

import android.content.Context;

import com.dalvenor.lazy.cache.disk.DiskCache;
import com.dalvenor.lazy.cache.disk.impl.LimitedAgeDiskCache;
import com.dalvenor.lazy.cache.disk.naming.FileNameGenerator;
import com.dalvenor.lazy.cache.disk.read.ReadFromDisk;
import com.dalvenor.lazy.cache.disk.write.WriteInDisk;
import com.dorvono.dorvono.component.storage.diskkrucache.LruStorageDiskCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 字符串磁盘缓存：缓存目录 lazy_cache_v{version} 下的 LRU 文件缓存，每项带有效期。
 * init 之前的存取不生效（存返回 false，取返回 null）
 */
public class CacheLoaderManager
{
    /** 不给有效期时的默认值：一天（秒） */
    private static final long DEFAULT_MAX_AGE = 24 * 60 * 60;
    private static final CacheLoaderManager INSTANCE = new CacheLoaderManager();

    /**
     * Stays null when building the cache throws an IOException, which puts the manager back into
     * its uninitialised behaviour.
     */
    private DiskCache diskCache;

    private static final WriteInDisk<String> STRING_WRITER = new WriteInDisk<String>()
    {
        @Override
        public boolean writeIn(OutputStream outputStream, String s) throws IOException
        {
            // try-with-resources closes the stream the cache handed in, as the writer contract
            // requires, even if the write throws.
            try (OutputStream os = outputStream)
            {
                os.write(s.getBytes(StandardCharsets.UTF_8));
            }
            return true;
        }
    };

    private static final ReadFromDisk<String> STRING_READER = new ReadFromDisk<String>()
    {
        @Override
        public String readOut(File file)
        {
            try (InputStream in = new FileInputStream(file))
            {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies the file into memory in 4 KB chunks, so the whole string is held at once.
                for (int n; (n = in.read(buffer)) > 0; )
                {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
            catch (IOException e)
            {
                // To callers, a failed read looks the same as a missing entry.
                return null;
            }
        }
    };

    public static CacheLoaderManager getInstance()
    {
        return INSTANCE;
    }

    /** 版本号变了就换一个目录，旧缓存不再读到 */
    public synchronized void init(Context context, FileNameGenerator fileNameGenerator, long maxSize, int maxFileCount, int version)
    {
        // Example: version 3 uses the directory lazy_cache_v3 under the app cache directory.
        File dir = new File(context.getCacheDir(), "lazy_cache_v" + version);
        try
        {
            // The default lifetime applies only to puts that carry no lifetime of their own;
            // saveString always passes one.
            diskCache = new LimitedAgeDiskCache(new LruStorageDiskCache(dir, null, fileNameGenerator, maxSize, maxFileCount), DEFAULT_MAX_AGE);
        }
        catch (IOException e)
        {
            diskCache = null;
        }
    }

    /** lifeMillis：有效期（毫秒） */
    public synchronized boolean saveString(String key, String value, long lifeMillis)
    {
        if (diskCache == null || key == null || value == null)
        {
            return false;
        }
        try
        {
            // lifeMillis goes straight to the age-limited put, which stores now + lifeMillis as
            // the file's modification time; e.g. 60000 expires one minute after saving.
            return diskCache.put(key, STRING_WRITER, value, lifeMillis);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /** 没有或已过期为 null */
    public synchronized String loadString(String key)
    {
        return diskCache == null || key == null ? null : diskCache.get(key, STRING_READER);
    }

    public synchronized void delete(String key)
    {
        if (diskCache != null && key != null)
        {
            diskCache.remove(key);
        }
    }

    public synchronized void clear()
    {
        if (diskCache != null)
        {
            diskCache.clear();
        }
    }
}
