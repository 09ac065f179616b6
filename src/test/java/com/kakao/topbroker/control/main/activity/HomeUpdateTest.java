/*
 * Runs one update check end to end: the app is marked as version 1.0.3 on a connected mobile
 * network with install permission, the home screen is started, and the found-version dialog and
 * then the downloaded dialog are accepted. The test then compares the APK that the installer
 * intent points at with the bytes the server serves for 1.0.4. The dialog helper polls the latest
 * alert dialog, so each step waits for a new dialog and does not re-read the one before it.
 * FileProviderRoots.forget runs both before and after the test.
 */
package com.kakao.topbroker.control.main.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dorvono.dorvono.utils.FileProviderRoots;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stubserver.StubServer;

/** Home's update check: an older app finds the new version, downloads it over HTTPS and is offered its install. */
public class HomeUpdateTest extends LoggedInBrokerTest {

    @After
    public void tidyUp() throws Exception {
        // This runs after every test, whether it passed or failed, so a later test sees no
        // file-provider roots registered here.
        FileProviderRoots.forget();
    }

    /** the newest alert dialog once it is not `before` and has this title */
    private static AlertDialog dialog(AlertDialog before, String title) throws Exception {
        // Waits until the latest dialog is a different object from before (null on the first call)
        // and carries the title. Comparing by identity keeps a second dialog with the same title
        // from being taken for the first. String.valueOf turns a null title into "null", so an
        // untitled dialog never matches.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // waitFor's result is not checked, so this assertion is what fails when the wait times
        // out.
        assertEquals(title, String.valueOf(shadowOf(dialog).getTitle()));
        return dialog;
    }

    @Test
    public void anOlderAppDownloadsTheNewVersionAndOffersItsInstall() throws Exception {
        // Cleared here too, so the test starts with no roots registered, whatever ran before it.
        FileProviderRoots.forget();
        AppLogin.logIn("13800000001");
        Application app = RuntimeEnvironment.getApplication();
        // the installed app is 1.0.3, on a mobile network, allowed to install packages
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.3";
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is CONNECTED and available (the true argument), of type mobile, with subtype
        // 0.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        // setup() carries home through create, start and resume, which starts its delayed update
        // check.
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        // home checks 2 s after it starts; the server's newest version is 1.0.4
        AlertDialog found = dialog(null, "发现新版本");
        assertEquals("经纪人App 1.0.4", shadowOf(found).getMessage().toString());
        // Accepting the dialog starts the download; the next dialog appears only once it has
        // completed.
        found.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // downloaded over HTTPS and checked against the MD5 of the answer: the install is offered
        AlertDialog install = dialog(found, "新版本已下载");
        install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted main-looper work, so the activity started by the install button is
        // recorded before the intents are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Home may have started other activities first, so the queue is drained until the first
        // ACTION_VIEW intent; null means none was started.
        Intent view = shadowOf(home).getNextStartedActivity();
        while (view != null && !Intent.ACTION_VIEW.equals(view.getAction())) {
            view = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull("the package installer is started", view);
        assertEquals("application/vnd.android.package-archive", view.getType());
        // The file is looked up in cacheDir/apk under the last path segment of the intent's URI,
        // which ties the intent to the file that was actually written.
        File apk = new File(new File(app.getCacheDir(), "apk"), view.getData().getLastPathSegment());
        byte[] served;
        try (InputStream in = new URL(StubServer.BASE_URL + "files/seed/broker-1.0.4.apk").openStream()) {
            served = in.readAllBytes();
        }
        assertTrue(apk.isFile());
        // Byte-for-byte equality shows the download is complete and matches what the server
        // serves.
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
    }
}
