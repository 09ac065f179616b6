/*
 * Tests of the pictures inside an article's web page. opened() logs in, opens article 4001 and
 * waits for its read count. It then calls the web view's registered imageListener interface by
 * reflection, as the page's own script would, and builds the ActivityBigPic the detail started.
 * The first test checks that the list is split on # and that the tap position is kept. The second
 * loads a served picture, long-presses it with hold, and uses heldAndSaved to check the popup and
 * the JPEG file it writes. hold and heldAndSaved are public static so other tests can reuse them.
 */
package com.kakao.topbroker.control.article.activity;

import static com.kakao.topbroker.control.Screens.shows;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.kakao.club.activity.ActivityBigPic;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import stubserver.StubServer;

/** Tapping a picture in an article opens the pictures of the article at the one tapped; a finger held on it offers 保存图片, which saves it. */
public class ArticleDetailImageTest extends LoggedInBrokerTest {

    @Test
    public void tappedPictureOpensThePreviewAtIt() throws Exception {
        // Three addresses, each followed by #, the last one too, with the second as the one
        // tapped.
        ActivityBigPic pictures = opened("http://127.0.0.1:18765/a.png#http://127.0.0.1:18765/b.png#http://127.0.0.1:18765/c.png#",
                "http://127.0.0.1:18765/b.png");
        // The trailing # yields no empty fourth entry: the extra is exactly these three in order.
        assertEquals(Arrays.asList("http://127.0.0.1:18765/a.png", "http://127.0.0.1:18765/b.png", "http://127.0.0.1:18765/c.png"),
                pictures.getIntent().getStringArrayListExtra("imgsUrl"));
        // The tapped address is entry 1 of the list, so the pager opens on item 1.
        assertEquals(1, ((ViewPager) pictures.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void aFingerHeldOnThePictureOffersSaveWhichPutsItInThePicturesFolder() throws Exception {
        String picture = StubServer.BASE_URL + "files/seed/blue.png";
        // A one-picture list, again ending in #, so the pager holds only the served picture.
        ActivityBigPic pictures = opened(picture + "#", picture);
        View photo = pictures.findViewById(R.id.louimg);
        // The check waits until the image is shown and holds a BitmapDrawable, so there is a
        // bitmap whose width the saved file can be compared with.
        waitFor(() -> photo.isShown() && ((ImageView) photo).getDrawable() instanceof BitmapDrawable);
        heldAndSaved(photo, "图片已保存至");
    }

    /** a finger held on the loaded picture offers 保存图片 on screen; tapped, it saves the picture shown in the pictures
     *  folder, as a JPEG of its size, and says where after the given words */
    public static void heldAndSaved(View photo, String said) throws Exception {
        hold(photo);
        // The save offer is a PopupWindow, and the application shadow holds the latest one shown.
        PopupWindow save = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the 保存图片 pop is on screen", save != null && save.isShowing());
        View button = save.getContentView().findViewById(R.id.btn_pick_photo);
        // The popup content is laid out first, so the button's height is a real measure and not 0
        // from never having been measured.
        Screens.layOut(save.getContentView());
        assertTrue(shows(button, "保存图片") && button.getHeight() > 0);

        button.performClick();
        // String.valueOf turns a missing toast into "null", so the assertion fails with that text
        // instead of a NullPointerException.
        String toast = String.valueOf(ShadowToast.getTextOfLatestToast());
        assertTrue(toast, toast.startsWith(said));
        // What follows the given words in the toast is taken as the saved file's path.
        File saved = new File(toast.substring(said.length()));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), saved.getParentFile());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile fill outWidth without decoding the pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), size);
        // A JPEG file starts with the bytes FF D8 FF (the start-of-image marker and the next
        // marker's prefix).
        assertArrayEquals(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff}, Arrays.copyOf(Files.readAllBytes(saved.toPath()), 3));
        // Only the width is compared: the saved image has the width of the bitmap on screen.
        assertEquals(((BitmapDrawable) ((ImageView) photo).getDrawable()).getBitmap().getWidth(), size.outWidth);
    }

    /** a finger pressed on the view, held past the long-press time, and lifted */
    public static void hold(View view) {
        // Both events share one down time, so the view treats them as one gesture.
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling the main looper past the tap timeout plus the long-press timeout, with 100 ms to
        // spare, lets the view's pending long-press check run before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** the pictures the article's page opens when one of them (all joined by #) is tapped */
    private static ActivityBigPic opened(String all, String tapped) throws Exception {
        Screens.logIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleDetailActivity.launch(host, 4001);
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // "阅读 256" appears only after the article has loaded, and by then the web view has its
        // interface registered.
        waitFor(() -> shows(detail.findViewById(R.id.recycler_view), "阅读 256"));
        WebView article = detail.findViewById(R.id.web_view);

        // what the script injected once the page has loaded does on a tap: imageListener.openImage(all, tapped)
        Object listener = shadowOf(article).getJavascriptInterface("imageListener");
        assertNotNull("the page's picture taps have a listener", listener);
        // The interface's class is not referenced by type here, so openImage is found and invoked
        // by reflection with the joined list and the tapped address.
        listener.getClass().getMethod("openImage", String.class, String.class)
                .invoke(listener, all, tapped);
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityBigPic.class.getName(), preview.getComponent().getClassName());
        // visible() attaches the window, so isShown and the sizes checked later are real.
        return Robolectric.buildActivity(ActivityBigPic.class, preview).setup().visible().get();
    }
}
