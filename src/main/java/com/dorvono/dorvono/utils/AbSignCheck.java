/*
 * Compares the SHA-1 fingerprint of the installed package's signing certificate with an expected
 * fingerprint passed to the constructor. The fingerprint is built as colon-separated upper-case
 * hex pairs, and check() reports a mismatch whenever it cannot be computed.
 */
package com.dorvono.dorvono.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * app 签名校验：算出当前安装包签名证书的 SHA-1 指纹（AA:BB:... 形式），与给定指纹比对
 */
public class AbSignCheck
{
    private final Context context;
    private final String cer;

    public AbSignCheck(Context context, String cer)
    {
        this.context = context;
        this.cer = cer;
    }

    /** 当前包签名证书的 SHA-1 指纹，取不到时为 null */
    private String getCertificateSHA1Fingerprint()
    {
        try
        {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0)
            {
                return null;
            }
            // Only the first signature is hashed, and any further certificates are ignored.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++)
            {
                if (i > 0)
                {
                    sb.append(':');
                }
                // Masking with 0xFF maps a negative byte into 0..255, so -1 prints as FF. A
                // 20-byte digest gives 40 hex digits plus 19 colons, 59 characters in all.
                sb.append(String.format("%02X", digest[i] & 0xFF));
            }
            return sb.toString();
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /** 指纹一致返回 true；取不到签名或给定指纹为空都算不一致 */
    public boolean check()
    {
        String real = getCertificateSHA1Fingerprint();
        // The expected value is trimmed and compared ignoring case, so lower-case hex with
        // surrounding spaces still matches.
        return real != null && cer != null && real.equalsIgnoreCase(cer.trim());
    }
}
