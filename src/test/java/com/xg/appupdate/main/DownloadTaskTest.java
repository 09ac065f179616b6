/*
 * Checks that the update download resumes after a broken transfer and that the finished file
 * passes the MD5 check. setUp fills a 20000-byte pattern and starts a loopback HttpServer that
 * honours Range and can cut its first answer short after breakAfter bytes. run calls DownloadTask
 * on the test thread and idles the main looper, so the handler records each message's what into
 * messages. DownThreadHelper holds the saved progress between the two runs.
 */
package com.xg.appupdate.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;
import com.xg.appupdate.bean.DownloadThreadInfo;
import com.xg.appupdate.db.DownThreadHelper;
import com.xg.appupdate.utils.UpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The update download resumes where a broken one stopped, and the finished file passes the MD5 check. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    /**
     * Filled in setUp with (i * 31) cut to a byte.
     */
    private final byte[] apk = new byte[20000];
    /**
     * The what of each handler message, in arrival order; cleared between runs.
     */
    private final List<Integer> messages = new ArrayList<>();
    private HttpServer server;
    /**
     * 0 means send the whole body; any other value cuts the next answer after that many bytes and
     * is then reset.
     */
    private int breakAfter;
    private String url;
    private File dir;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < apk.length; i++) {
            // The pattern varies from byte to byte (i = 9 gives 279, stored as 23), so bytes
            // written at the wrong offset fail assertArrayEquals.
            apk[i] = (byte) (i * 31);
        }
        // answers Range requests; the first answer may break off after breakAfter bytes
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // "bytes=7000-" gives from = 7000; with no Range header, from is 0 and the status is
            // 200.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            int length = apk.length - from;
            // The header declares all remaining bytes even when fewer are written, so a cut answer
            // ends short of its declared length.
            exchange.sendResponseHeaders(range == null ? 200 : 206, length);
            OutputStream out = exchange.getResponseBody();
            // On the first answer, min(7000, 20000) = 7000 bytes are written.
            int send = breakAfter > 0 ? Math.min(breakAfter, length) : length;
            out.write(apk, from, send);
            out.flush();
            // Reset so that only the first answer is cut.
            breakAfter = 0;
            exchange.close();
        });
        server.start();
        // Built from the port actually bound.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
        dir = Files.createTempDirectory("apk").toFile();
        // Clears saved progress rows so that an earlier run cannot be resumed by mistake.
        new DownThreadHelper(context()).deleteAll();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private void run(DownloadThreadInfo info) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        // run() is called directly, not on a thread; messages are posted to the main looper and
        // only reach the list when it is idled.
        new DownloadTask(context(), handler, info, dir.getPath(), "app.apk").run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            // b & 0xff makes the byte unsigned, so each one gives two lowercase hex digits.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    @Test
    public void brokenDownloadResumesFromTheSavedBytes() throws Exception {
        breakAfter = 7000;
        run(new DownloadThreadInfo(0, url, 0, apk.length, 0));
        assertEquals(AppUpdate.MSG_DOWNLOAD_ERROR, (int) messages.get(messages.size() - 1));
        List<DownloadThreadInfo> saved = new DownThreadHelper(context()).getThreads(url);
        assertEquals(1, saved.size());
        // The saved row records the 7000 bytes received before the break.
        assertEquals(7000, saved.get(0).getFinished());

        messages.clear();
        // The second answer comes whole because breakAfter was reset; the resumed run needs the
        // remaining 20000 - 7000 = 13000 bytes.
        run(saved.get(0));
        assertEquals(AppUpdate.MSG_DOWNLOAD_START, (int) messages.get(0));
        assertEquals(AppUpdate.MSG_DOWNLOAD_FINISHED, (int) messages.get(messages.size() - 1));
        File file = new File(dir, "app.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // Once the download finishes, its saved progress rows are removed.
        assertTrue(new DownThreadHelper(context()).getThreads(url).isEmpty());
        assertTrue(UpdateService.verifyApk(file, md5(apk).toUpperCase()));

        byte[] changed = Arrays.copyOf(apk, apk.length);
        changed[10]++;
        // Changing one byte changes the digest, so the file no longer matches it.
        assertFalse(UpdateService.verifyApk(file, md5(changed)));
    }
}
