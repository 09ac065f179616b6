/*
 * Callback that serialises one value into the stream a cache opens.
 */
package com.dalvenor.lazy.cache.disk.write;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 把数据写进缓存文件，写完关闭流；成功返回 true
 */
public interface WriteInDisk<T>
{
    boolean writeIn(OutputStream outputStream, T t) throws IOException;
}
