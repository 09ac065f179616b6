/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters. Null is hashed as "".
 */
package com.dorvono.dorvono.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class AbMD5
{
    /** 32 位小写十六进制 */
    public static String stringToMD5(String string)
    {
        try
        {
            byte[] hash = MessageDigest.getInstance("MD5").digest((string == null ? "" : string).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash)
            {
                // Masking with 0xFF turns negative bytes into 0–255, so each prints as exactly two
                // hex digits.
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
