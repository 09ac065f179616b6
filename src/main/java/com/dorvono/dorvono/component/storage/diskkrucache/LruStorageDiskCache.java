package com.dorvono.dorvono.component.storage.diskkrucache;

import com.dalvenor.lazy.cache.disk.DiskCache;
import com.dalvenor.lazy.cache.disk.naming.FileNameGenerator;
import com.dalvenor.lazy.cache.disk.read.ReadFromDisk;
import com.dalvenor.lazy.cache.disk.write.WriteInDisk;
import com.dorvono.dorvono.utils.AbLazyLogger;

import java.io.File;
import java.io.IOException;

/**
 * DiskCache backed by a DiskStorageLruCache. Every key is first mapped through fileNameGenerator,
 * and each entry holds a single file at index 0.
 */
public class LruStorageDiskCache implements DiskCache {

    private static final String ERROR_ARG_NULL = " argument must be not null";
    private static final String ERROR_ARG_NEGATIVE = " argument must be positive number";

    protected DiskStorageLruCache cache;
    private File reserveCacheDir;

    protected final FileNameGenerator fileNameGenerator;

    /**
     * @param cacheDir          Directory for file caching. <b>It's recommended to use
     *                          directory on sd-card</b> (system cache refer. getExternalCacheDir()
     *                          method). <b>It's must be existing, readable and writable
     *                          directory</b>.
     * @param fileNameGenerator Name generator for cached files. Generated names must can be obtained
     *                          without regards to specific {@linkplain File file} object.
     * @throws IOException if cache can't be initialized (e.g.
     *                     {@code cacheDir} doesn't exist, etc.)
     */
    public LruStorageDiskCache(File cacheDir, FileNameGenerator fileNameGenerator, long cacheMaxSize) throws IOException {
        this(cacheDir, null, fileNameGenerator, cacheMaxSize, 0);
    }

    /**
     * @param cacheDir          Directory for file caching. <b>It's recommended to use
     *                          directory on sd-card</b> (system cache refer. getExternalCacheDir()
     *                          method). <b>It's must be existing, readable and writable
     *                          directory</b>.
     * @param reserveCacheDir   Reserve directory for file caching (using when directory like {@code cacheDir} is unavailable).
     *                          Usually it's internal cache directory. <b>It's must be existing, readable and writable
     *                          directory</b>.<br />
     *                          <br />
     *                          Pass <b>null</b> if don't need reserve directory.
     * @param fileNameGenerator Name generator for cached files. Generated names must can be obtained
     *                          without regards to specific {@linkplain File file} object.
     * @param cacheMaxSize      Max cache size in bytes. 0 - means cache size is unlimited.
     * @param cacheMaxFileCount Max file count in cache. 0 - means file count is unlimited.
     * @throws IOException                    if cache can't be initialized (e.g.
     *                                        {@link #reserveCacheDir} doesn't exist, etc.)
     * @throws IllegalArgumentException       if {@code cacheDir} or {@code fileNameGenerator}
     *                                        arguments are null or {@code cacheMaxSize} or
     *                                        {@code cacheMaxFileCount} arguments are less than 0
     */
    public LruStorageDiskCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator, long cacheMaxSize, int cacheMaxFileCount) throws IOException {
        if (cacheDir == null)
            throw new IllegalArgumentException("cacheDir" + ERROR_ARG_NULL);
        if (cacheMaxSize < 0)
            throw new IllegalArgumentException("cacheMaxSize" + ERROR_ARG_NEGATIVE);
        if (cacheMaxFileCount < 0)
            throw new IllegalArgumentException("cacheMaxFileCount" + ERROR_ARG_NEGATIVE);
        if (fileNameGenerator == null)
            throw new IllegalArgumentException("fileNameGenerator" + ERROR_ARG_NULL);

        // A limit of 0 means unlimited. It is stored as the type's maximum, so the size and count
        // limits are never reached.
        if (cacheMaxSize == 0) {
            cacheMaxSize = Long.MAX_VALUE;
        }
        if (cacheMaxFileCount == 0) {
            cacheMaxFileCount = Integer.MAX_VALUE;
        }

        this.reserveCacheDir = reserveCacheDir;
        this.fileNameGenerator = fileNameGenerator;
        initCache(cacheDir, reserveCacheDir, cacheMaxSize, cacheMaxFileCount);
    }

    /**
     * Tries cacheDir first. On IOException it retries once with reserveCacheDir, passing null as
     * the reserve so the recursion stops there. The original exception is rethrown only if no
     * cache instance exists afterwards.
     */
    private void initCache(File cacheDir, File reserveCacheDir, long cacheMaxSize, int cacheMaxFileCount) throws IOException {
        try {
            cache = DiskStorageLruCache.open(cacheDir, 1, 1, cacheMaxSize, cacheMaxFileCount);
        } catch (IOException e) {
            AbLazyLogger.e(e, "");
            if (reserveCacheDir != null) {
                initCache(reserveCacheDir, null, cacheMaxSize, cacheMaxFileCount);
            }
            // When called from clear(), cache still holds the previous instance. A failed reopen
            // is therefore not rethrown, and the old instance stays in the field.
            if (cache == null) {
                throw e;
            }
        }
    }

    @Override
    public long size() {
        return cache.size();
    }

    @Override
    public File getDirectory() {
        return cache.getDirectory();
    }

    @Override
    public File getFile(String key) {
        // The snapshot is closed on every path, including success. Only the File reference leaves
        // this method.
        DiskStorageLruCache.Snapshot snapshot = null;
        try {
            snapshot = cache.get(getKey(key));
            return snapshot == null ? null : snapshot.getFile(0);
        } catch (IOException e) {
            AbLazyLogger.e(e, "");
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
        return null;
    }

    @Override
    public <V> V get(String key, ReadFromDisk<V> readFromDisk) {
        // Returns null without calling readFromDisk when the key has no entry or its file is no
        // longer on disk.
        File file = getFile(key);
        if (file != null && file.exists()) {
            return readFromDisk.readOut(file);
        }
        return null;
    }

    @Override
    public <V> boolean put(String key, WriteInDisk<V> writeInDisk, V v) throws IOException {
        DiskStorageLruCache.Editor editor = cache.edit(getKey(key));
        // A null editor means no edit could be taken for this key, so nothing is written and false
        // is returned.
        if (editor == null) {
            return false;
        }
        boolean saved = false;
        // With a null writeInDisk or a failed write, the edit is aborted rather than committed, so
        // the entry is not replaced.
        if (writeInDisk != null) {
            saved = writeInDisk.writeIn(editor.newOutputStream(0), v);
        }
        if (saved) {
            editor.commit();
        } else {
            editor.abort();
        }
        return saved;
    }

    @Override
    public <V> boolean put(String key, WriteInDisk<V> writeInDisk, V v, long outTime) throws IOException {
        return this.put(key, writeInDisk, v);
    }

    @Override
    public boolean remove(String key) {
        try {
            return cache.remove(getKey(key));
        } catch (IOException e) {
            AbLazyLogger.e(e, "");
            return false;
        }
    }

    @Override
    public void close() {
        try {
            cache.close();
        } catch (IOException e) {
            AbLazyLogger.e(e, "");
        }
        // After close() the field is null, so any later call on this object throws
        // NullPointerException.
        cache = null;
    }

    @Override
    public void clear() {
        // Deletes the cache and then reopens it in the same directory with the same limits. Those
        // values are read from the instance that was just deleted.
        try {
            cache.delete();
        } catch (IOException e) {
            AbLazyLogger.e(e, "");
        }
        try {
            initCache(cache.getDirectory(), reserveCacheDir, cache.getMaxSize(), cache.getMaxFileCount());
        } catch (IOException e) {
            AbLazyLogger.e(e, "");
        }
    }

    /**
     * The same logical key always maps to the same generated name, and therefore to the same
     * entry.
     */
    private String getKey(String imageUri) {
        return fileNameGenerator.generate(imageUri);
    }
}
