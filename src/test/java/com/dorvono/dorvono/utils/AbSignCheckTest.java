/*
 * Fakes the app's signing certificate in Robolectric's package manager and checks AbSignCheck
 * against SHA-1 fingerprints computed from the same bytes. A fingerprint passes only when it
 * matches the current certificate, whatever its letter case.
 */
package com.dorvono.dorvono.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class AbSignCheckTest
{
    private static final byte[] CERT = "test-certificate-bytes".getBytes();

    /**
     * Produces the colon-separated, upper-case hex of the SHA-1 digest; for example, bytes 0x0A
     * and 0xFF become "0A:FF". The mask turns each byte into an int from 0 to 255, so negative
     * bytes still print as exactly two digits.
     */
    private static String fingerprint(byte[] cert) throws Exception
    {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA1").digest(cert))
        {
            sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    private static Application appSignedWith(byte[] cert)
    {
        Application app = RuntimeEnvironment.getApplication();
        // Changing the internal PackageInfo changes what the package manager reports for this app,
        // so the code under test sees the fake signatures, or none when cert is null.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = cert == null ? null : new Signature[]{new Signature(cert)};
        return app;
    }

    /** 只有与签名证书 SHA-1 指纹一致（不分大小写）才通过；不一致或没有签名都不通过 */
    @Test
    public void onlyTheFingerprintOfTheSigningCertificatePasses() throws Exception
    {
        Application app = appSignedWith(CERT);
        String real = fingerprint(CERT);
        assertTrue(new AbSignCheck(app, real).check());
        assertTrue(new AbSignCheck(app, real.toLowerCase()).check());
        // A well-formed fingerprint that differs from the one of CERT must fail.
        assertFalse(new AbSignCheck(app, "DD:BC:F3:E9:A3:26:58:AF:66:7E:73:51:43:04:76:65:2D:8C:24:7E").check());
        assertFalse(new AbSignCheck(app, fingerprint("other".getBytes())).check());

        // The same app object is reused; only the signatures in its package info are removed.
        appSignedWith(null);
        assertFalse(new AbSignCheck(app, real).check());
    }
}
