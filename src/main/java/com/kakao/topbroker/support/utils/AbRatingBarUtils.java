/*
 * Sets up a ColoredRatingBar as a five-star, indicator-only bar with full and empty star bitmaps,
 * and converts a ten-point score into a star rating. Each bitmap is decoded once per size and then
 * shared through the app memory cache under fixed keys. The no-argument constructor always loads
 * the small stars, because isBig is still false when init runs.
 */
package com.kakao.topbroker.support.utils;

import android.graphics.Bitmap;

import com.glidebitmappool.GlideBitmapFactory;
import com.kakao.topbroker.R;
import com.kakao.topbroker.widget.ColoredRatingBar;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbScreenUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AbRatingBarUtils {
    private ColoredRatingBar ratingBar;
    private Bitmap drawables;
    private Bitmap progressBackground;
    private boolean isBig;

    public AbRatingBarUtils(){
        init();
    }
    public AbRatingBarUtils(ColoredRatingBar ratingBar,boolean isBig) {
        // isBig must be assigned before init(), because init uses it to choose both the cache keys
        // and the drawable resources.
        this.isBig = isBig;
        init();
        this.ratingBar = ratingBar;
        ratingBar.setDrawables(drawables, progressBackground);
        ratingBar.setIndicator(true);
        ratingBar.setNumStars(5);
    }

    private void init(){
        drawables = (Bitmap) BaseLibConfig.getMemoryCache().get(isBig?"ratingBardrawablesBig":"ratingBardrawables");
        progressBackground = (Bitmap) BaseLibConfig.getMemoryCache().get(isBig?"ratingBarprogressBackgroundBig":"ratingBarprogressBackground");
        // Both sizes decode to the same 12dp target; only the source drawable differs.
        int size = AbScreenUtil.dip2px(12);
        if (drawables == null) {
            drawables = GlideBitmapFactory.decodeResource(BaseLibConfig.getContext().getResources(), isBig?R.drawable.grade_start_full:R.drawable.grade_smallstart_full, size, size);
            BaseLibConfig.getMemoryCache().put(isBig?"ratingBardrawablesBig":"ratingBardrawables", drawables);
        }
        if (progressBackground == null) {
            progressBackground = GlideBitmapFactory.decodeResource(BaseLibConfig.getContext().getResources(), isBig?R.drawable.grade_start_empty:R.drawable.grade_smallstart_empty, size, size);
            BaseLibConfig.getMemoryCache().put(isBig?"ratingBarprogressBackgroundBig":"ratingBarprogressBackground", progressBackground);
        }
    }

    public void setRating(ColoredRatingBar bar, float rating_score) {
        bar.setDrawables(drawables, progressBackground);
        bar.setIndicator(true);
        bar.setNumStars(5);
        // Locale.US fixes '.' as the decimal separator so Float.valueOf can parse the one-decimal
        // result. Worked examples: 9.5 becomes 4.75 stars, 8.3 becomes 4.5, 6.0 becomes 3.5, and
        // 5.9 becomes 0.
        DecimalFormat df =new DecimalFormat("#0.0", new DecimalFormatSymbols(Locale.US));
        float score = Float.valueOf(df.format(rating_score));
        if (score > 9 && score <= 10) {
            bar.setRating(score / 2);
        } else if (score > 8 && score <= 9) {
            bar.setRating(4.5f);
        } else if (score > 7 && score <= 8) {
            bar.setRating(4f);
        } else if (score >= 6 && score <= 7) {
            bar.setRating(3.5f);
        } else {
            bar.setRating(0);
        }
    }
}
