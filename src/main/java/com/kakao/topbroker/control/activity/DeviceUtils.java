/*
 * Builds a device identifier by joining ANDROID_ID and Build.SERIAL and hashing the result with
 * MD5 into 32 lowercase hex characters. If MD5 is unavailable, the raw joined string is returned
 * instead.
 */
package com.kakao.topbroker.control.activity;

import android.provider.Settings;

import com.dorvono.dorvono.config.BaseLibConfig;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceUtils {

    public static String getUniqueId(){
        String androidId=Settings.Secure.getString(BaseLibConfig.getContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);
        String serial=android.os.Build.SERIAL;
        // String concatenation turns a null ANDROID_ID into the text "null", so hashing still goes
        // ahead.
        String id=androidId+serial;
        try {
            return toMD5(id);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return id;
    }
    /**
     * The input bytes come from the platform default charset, so the same text hashes the same way
     * on any device that uses that charset.
     */
    private static String toMD5(String text) throws NoSuchAlgorithmException {
        //获取摘要器 MessageDigest
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        //通过摘要器对字符串的二进制字节数组进行hash计算
        byte[] digest = messageDigest.digest(text.getBytes());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            //循环每个字符 将计算结果转化为正整数;
            int digestInt = digest[i] & 0xff;
            //将10进制转化为较短的16进制
            String hexString = Integer.toHexString(digestInt);
            //转化结果如果是个位数会省略0,
            if (hexString.length() < 2) {
                // Example: byte 0x0a gives "a" and is padded to "0a", which keeps two characters
                // per byte, so 16 digest bytes make 32 characters.
                sb.append(0);
            }
            //将循环结果添加到缓冲区
            sb.append(hexString);
        }
        //返回整个结果
        return sb.toString();
    }
}
