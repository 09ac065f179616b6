/*
 * Opens BrowserBigPhotoActivity under Robolectric with three picture paths, starting at index 1.
 * It checks the page indicator before and after paging, then waits for the one real picture to
 * load. Finally it taps that picture and checks that the activity finishes only after the main
 * looper's delayed work has run.
 */
package com.xg.photoselectlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** 看大图：从点开的那张开始，页码随翻页变，单击图片（PhotoView）关闭 */
@RunWith(RobolectricTestRunner.class)
public class BrowserBigPhotoActivityTest {

    @Test
    public void pagesThroughThePicturesAndClosesOnATap() throws Exception {
        // Only the third path is a file the test writes, a 40x30 PNG in the app cache, so that
        // page is the one expected to get a drawable.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "c.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // currentPosition is zero-based: 1 selects the second of the three paths, which the
        // indicator shows as 2/3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserBigPhotoActivity.class)
                .putExtra("currentPosition", 1)
                .putStringArrayListExtra("picUrls", new ArrayList<>(Arrays.asList("a.png", "b.png", picture.getPath())));
        BrowserBigPhotoActivity activity = Robolectric.buildActivity(BrowserBigPhotoActivity.class, intent).setup().get();
        TextView indicator = activity.findViewById(R.id.tv_indicator);
        ViewPager pager = activity.findViewById(R.id.vp_content);
        assertEquals("2/3", indicator.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", indicator.getText().toString());

        View photo = null;
        // Loading happens off the main thread, so the test polls up to 200 times, 20 ms apart
        // (about 4 s), and runs queued main-looper work each time. If nothing loads, photo stays
        // null and the touch dispatch below throws.
        for (int i = 0; i < 200 && photo == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < pager.getChildCount(); c++) {
                ImageView page = pager.getChildAt(c).findViewById(R.id.pv_big);
                if (page.getDrawable() != null) {
                    photo = page;
                }
            }
            Thread.sleep(20);
        }
        long now = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        // A single tap is confirmed only after a delay posted to the paused main looper, so the
        // close has not run yet. Idling the looper for a second runs it.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }
}
