/*
 * Argument and index checks. The boolean forms test null, emptiness, file existence and index
 * range. checkArgument, checkElementIndex and checkPositionIndex throw instead of returning false.
 */
package com.dorvono.dorvono.utils;

import java.io.File;
import java.util.Collection;
import java.util.Map;

/**
 * 参数与下标检查：check*ReturnBoolean / checkNotEmpty* 返回真假，其余不满足时抛异常
 */
public class AbPreconditions
{
    public static boolean checkNotNullRetureBoolean(Object reference)
    {
        return reference != null;
    }

    public static boolean checkNotEmptyList(Collection<?> list)
    {
        return list != null && !list.isEmpty();
    }

    public static boolean checkNotEmptyMap(Map<?, ?> map)
    {
        return map != null && !map.isEmpty();
    }

    public static boolean checkFileExit(String path)
    {
        // A null or empty path returns false without touching the file system.
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    public static void checkArgument(boolean expression)
    {
        if (!expression)
        {
            // Thrown without a message, so the stack trace is the only pointer to the failed
            // condition.
            throw new IllegalArgumentException();
        }
    }

    /** index 是否为 size 个元素中的合法下标 [0, size) */
    public static boolean checkElementIndexReturnBoolean(int index, int size)
    {
        // Example: size 3 accepts 0, 1 and 2; size 0 accepts nothing.
        return index >= 0 && index < size;
    }

    public static void checkElementIndex(int index, int size)
    {
        if (!checkElementIndexReturnBoolean(index, size))
        {
            throw new IndexOutOfBoundsException("index " + index + " out of [0, " + size + ")");
        }
    }

    /** 插入位置 [0, size] */
    public static void checkPositionIndex(int index, int size)
    {
        // Unlike element indexes, a position may equal size, which is the append slot: size 3
        // accepts 0 to 3.
        if (index < 0 || index > size)
        {
            throw new IndexOutOfBoundsException("position " + index + " out of [0, " + size + "]");
        }
    }
}
