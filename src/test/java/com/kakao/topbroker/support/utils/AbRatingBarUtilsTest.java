package com.kakao.topbroker.support.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.dorvono.dorvono.config.BaseLibConfig;
import com.kakao.topbroker.widget.ColoredRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Building scores become stars; the star images are decoded sampled down through glide-bitmap-pool. */
@RunWith(RobolectricTestRunner.class)
public class AbRatingBarUtilsTest {

    @Test
    public void scoreBecomesStarsWithSampledStarImages() {
        ColoredRatingBar bar = new ColoredRatingBar(RuntimeEnvironment.getApplication());
        AbRatingBarUtils utils = new AbRatingBarUtils(bar, false);

        // the 36px small star asked for at 12dp (12px here) is decoded at half size
        Bitmap full = (Bitmap) BaseLibConfig.getMemoryCache().get("ratingBardrawables");
        assertEquals(18, full.getWidth());

        utils.setRating(bar, 9.46f);
        assertEquals(4.75f, bar.getRating(), 0.001f);
        utils.setRating(bar, 8.2f);
        assertEquals(4.5f, bar.getRating(), 0.001f);
        utils.setRating(bar, 5.9f);
        assertEquals(0f, bar.getRating(), 0.001f);
    }
}
