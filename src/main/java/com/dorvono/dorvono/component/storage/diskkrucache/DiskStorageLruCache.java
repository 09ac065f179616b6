/*
 * Stores each key as valueCount files named key.0, key.1 and so on in one directory. An
 * access-ordered map records each key's total bytes, and a running size tracks their sum. Edits
 * write key.N.tmp files, which completeEdit renames into place before trimToSize evicts least
 * recently used keys until both the byte limit and the key-count limit hold. open validates the
 * limits, creates the directory and rebuilds the map from the files present, treating older
 * modification times as less recently used. get, edit and remove throw once close has run.
 */
package com.dorvono.dorvono.component.storage.diskkrucache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 有总大小与文件数上限的 LRU 文件缓存：每项 valueCount 个文件（key.0、key.1…），
 * 写入先写 .tmp，commit 时改名生效；超出上限时删最久未用的项。
 * 打开时按文件修改时间从目录里恢复各项。
 */
public final class DiskStorageLruCache
{
    /**
     * Suffix of uncommitted edit files; any left over are deleted on open.
     */
    private static final String TMP = ".tmp";

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    /**
     * Limit on the number of keys, not on individual files.
     */
    private final int maxFileCount;
    /** key → 该项总字节数，按访问顺序 */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(0, 0.75f, true);
    /**
     * Sum of all tracked entry lengths in bytes, kept in step with the map on every commit,
     * remove, eviction and delete.
     */
    private long size;
    private boolean closed;

    private DiskStorageLruCache(File directory, int valueCount, long maxSize, int maxFileCount)
    {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
        this.maxFileCount = maxFileCount;
    }

    public static DiskStorageLruCache open(File directory, int appVersion, int valueCount, long maxSize, int maxFileCount) throws IOException
    {
        if (maxSize <= 0 || maxFileCount <= 0 || valueCount <= 0)
        {
            throw new IllegalArgumentException("maxSize, maxFileCount and valueCount must be positive");
        }
        // Fails when the path cannot be created, or when it exists but is not a directory.
        if (!directory.exists() && !directory.mkdirs() || !directory.isDirectory())
        {
            throw new IOException("cannot create cache directory " + directory);
        }
        DiskStorageLruCache cache = new DiskStorageLruCache(directory, valueCount, maxSize, maxFileCount);
        // Restoring does not trim, so a directory already over the limits stays over them until
        // the next commit.
        cache.restore();
        return cache;
    }

    private void restore()
    {
        File[] files = directory.listFiles();
        if (files == null)
        {
            return;
        }
        // Sorting by modification time inserts older entries first, making them the first to be
        // evicted.
        Arrays.sort(files, new Comparator<File>()
        {
            @Override
            public int compare(File a, File b)
            {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files)
        {
            String name = file.getName();
            // Leftover .tmp files come from edits that were never committed and are discarded.
            if (name.endsWith(TMP))
            {
                file.delete();
            }
            else if (name.endsWith(".0"))
            {
                // The key is taken from the .0 file, so abc.0 gives abc; index files that are
                // missing count as 0 bytes.
                String key = name.substring(0, name.length() - 2);
                long length = 0;
                for (int i = 0; i < valueCount; i++)
                {
                    length += getCleanFile(key, i).length();
                }
                entries.put(key, length);
                size += length;
            }
        }
    }

    private File getCleanFile(String key, int index)
    {
        return new File(directory, key + "." + index);
    }

    private void checkNotClosed()
    {
        if (closed)
        {
            throw new IllegalStateException("cache is closed");
        }
    }

    public synchronized Snapshot get(String key) throws IOException
    {
        checkNotClosed();
        // Looking the key up in the map also moves it to the most recently used end.
        if (entries.get(key) == null)
        {
            return null;
        }
        List<File> files = new ArrayList<>();
        for (int i = 0; i < valueCount; i++)
        {
            File file = getCleanFile(key, i);
            // If any one of the key's files is gone, the whole entry reads as a miss, though it
            // stays tracked.
            if (!file.exists())
            {
                return null;
            }
            files.add(file);
        }
        // The snapshot holds File handles only; no stream is opened, which is why its close does
        // nothing.
        return new Snapshot(files);
    }

    public synchronized Editor edit(String key) throws IOException
    {
        checkNotClosed();
        // No file is touched until newOutputStream is called for an index.
        return new Editor(key);
    }

    public synchronized boolean remove(String key) throws IOException
    {
        checkNotClosed();
        // Returns false when the key is not tracked; otherwise every index file is deleted and the
        // key's bytes are subtracted from size.
        Long length = entries.remove(key);
        if (length == null)
        {
            return false;
        }
        for (int i = 0; i < valueCount; i++)
        {
            getCleanFile(key, i).delete();
        }
        size -= length;
        return true;
    }

    private synchronized void completeEdit(Editor editor, boolean success)
    {
        if (!success)
        {
            // Aborting discards only the temporary files; the committed version, if any, stays as
            // it was.
            for (int i = 0; i < valueCount; i++)
            {
                editor.tmpFile(i).delete();
            }
            return;
        }
        Long old = entries.get(editor.key);
        long length = 0;
        for (int i = 0; i < valueCount; i++)
        {
            File tmp = editor.tmpFile(i);
            File clean = getCleanFile(editor.key, i);
            // Indexes not written in this edit keep their previous clean file, and its length
            // still counts toward the entry.
            if (tmp.exists())
            {
                clean.delete();
                tmp.renameTo(clean);
            }
            length += clean.length();
        }
        // Only the change is added: replacing a 300-byte entry with 500 bytes raises size by 200.
        size += length - (old == null ? 0 : old);
        entries.put(editor.key, length);
        trimToSize();
    }

    private void trimToSize()
    {
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        // Eviction starts from the least recently used key; with maxFileCount 2 and keys A and B,
        // committing C removes A. An entry larger than maxSize on its own ends up removing every
        // key, itself included.
        while ((size > maxSize || entries.size() > maxFileCount) && it.hasNext())
        {
            Map.Entry<String, Long> eldest = it.next();
            for (int i = 0; i < valueCount; i++)
            {
                getCleanFile(eldest.getKey(), i).delete();
            }
            size -= eldest.getValue();
            it.remove();
        }
    }

    public File getDirectory()
    {
        return directory;
    }

    public synchronized long size()
    {
        return size;
    }

    public long getMaxSize()
    {
        return maxSize;
    }

    public int getMaxFileCount()
    {
        return maxFileCount;
    }

    public synchronized void close() throws IOException
    {
        // Only sets the flag: no files are touched, and size and the getters keep working.
        closed = true;
    }

    /** 关闭并删掉全部缓存文件 */
    public void delete() throws IOException
    {
        close();
        // Deletes every file in the directory, not only cache entries, and then resets the
        // in-memory map and size.
        File[] files = directory.listFiles();
        if (files != null)
        {
            for (File file : files)
            {
                file.delete();
            }
        }
        synchronized (this)
        {
            entries.clear();
            size = 0;
        }
    }

    /** 一项的文件 */
    public final class Snapshot
    {
        private final List<File> files;

        private Snapshot(List<File> files)
        {
            this.files = files;
        }

        public File getFile(int index)
        {
            // Index runs from 0 to valueCount - 1.
            return files.get(index);
        }

        public void close()
        {
        }
    }

    /** 一项的写入：写完 commit 生效，abort 放弃 */
    public final class Editor
    {
        private final String key;

        private Editor(String key)
        {
            this.key = key;
        }

        private File tmpFile(int index)
        {
            // For example, key abc with index 1 gives abc.1.tmp beside the clean file abc.1.
            return new File(directory, key + "." + index + TMP);
        }

        public OutputStream newOutputStream(int index) throws FileNotFoundException
        {
            // Each call truncates and reopens the temporary file for that index.
            return new FileOutputStream(tmpFile(index));
        }

        public void commit() throws IOException
        {
            completeEdit(this, true);
        }

        public void abort() throws IOException
        {
            completeEdit(this, false);
        }
    }
}
