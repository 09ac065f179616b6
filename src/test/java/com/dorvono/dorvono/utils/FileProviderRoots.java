package com.dorvono.dorvono.utils;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/** Each test has its own storage folders, but FileProvider keeps those of the first test of its sandbox that used it. */
public final class FileProviderRoots {
    private FileProviderRoots() {
    }

    /** the next FileProvider call reads the folders of the test that makes it */
    public static void forget() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        synchronized (cache.get(null)) {
            ((Map<?, ?>) cache.get(null)).clear();
        }
    }
}
