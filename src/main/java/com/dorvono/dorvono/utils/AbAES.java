/*
 * Encrypts and decrypts strings with AES in ECB mode. The UTF-8 bytes of the key string are used
 * directly as the key, and ciphertext is carried as Base64 without line breaks. Both methods log
 * any failure and return null, so callers must check the result.
 */
package com.dorvono.dorvono.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding，密钥为 key 的 UTF-8 字节（16/24/32 字节），密文 Base64 表示
 */
public class AbAES
{
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /** 失败返回 null */
    public static String Encrypt(String src, String key)
    {
        try
        {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The key length in UTF-8 bytes selects AES-128, AES-192 or AES-256. Any other length
            // throws at init and ends in the null return.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.encodeToString(cipher.doFinal(src.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        }
        catch (Exception e)
        {
            AbLazyLogger.e(e, "AES Encrypt");
            return null;
        }
    }

    /** 失败返回 null */
    public static String Decrypt(String src, String key)
    {
        try
        {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // Base64 is decoded before decrypting, so malformed text and bad padding both surface
            // as exceptions caught below.
            return new String(cipher.doFinal(Base64.decode(src, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            AbLazyLogger.e(e, "AES Decrypt");
            return null;
        }
    }
}
