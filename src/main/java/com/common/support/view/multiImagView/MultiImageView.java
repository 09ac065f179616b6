/*
 * Lays out a row of rounded, stroked image views inside a RelativeLayout, one per MultiImage, and
 * places each by its margin from the left or right edge. Size, corner radius, stroke, spacing and
 * direction come from XML attributes read once at construction. setImageUrl rebuilds all children
 * on each call, and each child shows either a drawable resource or an image loaded from a URL.
 */
package com.common.support.view.multiImagView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.support.utils.AbImageDisplay;
import com.kakao.topbroker.R;
import com.telnono.main.baseplatform.view.RoundStrokeImageView;

import java.util.List;

/**
 * 多图片显示
 *
 */
public class MultiImageView extends RelativeLayout {

    private Context context;
    private float radio = 0;
    private int strokeColor = Color.WHITE;
    private int imageWidth = 0;
    private float strokeWidth = 0;
    private boolean rightToLeft = false;
    private int imgSpace = 0;

    public MultiImageView(Context context) {
        super(context);
        this.context = context;
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadAttrs(context, attrs);
    }

    public MultiImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        loadAttrs(context, attrs);
    }

    // styleable indices of R.styleable.MultiImageView
    private void loadAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultiImageView);
        // Index 2 is the corner radius, 4 the stroke width, 3 the stroke color, 1 the square image
        // size in pixels, 0 the gap between images and 5 the right-to-left flag; absent attributes
        // keep zero, white or false.
        radio = typedArray.getDimension(2, 0);
        strokeWidth = typedArray.getDimension(4, 0);
        strokeColor = typedArray.getColor(3, Color.WHITE);
        imageWidth = typedArray.getDimensionPixelOffset(1, 0);
        imgSpace = typedArray.getDimensionPixelOffset(0, 0);
        rightToLeft = typedArray.getBoolean(5, false);
        typedArray.recycle();

    }

    public void setImageUrl(List<MultiImage> multiImageList) {

        this.removeAllViews();
        // A null or empty list leaves the view with no children after the removal above.
        if (multiImageList == null || multiImageList.size() <= 0) {
        } else {

            int imageCount = multiImageList.size();
            for (int i = 0; i < imageCount; i++) {

                RoundStrokeImageView roundStrokeImageView = new RoundStrokeImageView(context);
                android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(imageWidth, imageWidth);

                roundStrokeImageView.setRealStrokeColor(strokeColor);
                roundStrokeImageView.setRealRadius(radio);
                roundStrokeImageView.setRealStrokeWidth(strokeWidth);
                /**
                 * 按从左到右还是从右到左显示
                 */
                if (rightToLeft) {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    // Each image sits (imageWidth + imgSpace) * i from the chosen edge: with a
                    // width of 40 and a space of 8, images 0, 1 and 2 get offsets of 0, 48 and 96
                    // pixels.
                    lp.setMargins(0, 0, (imageWidth + imgSpace) * i, 0);
                } else {
                    lp.setMargins((imageWidth + imgSpace) * i, 0, 0, 0);
                }
                roundStrokeImageView.setLayoutParams(lp);
                roundStrokeImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                this.addView(roundStrokeImageView);

                MultiImage multiImage = multiImageList.get(i);
                int res = multiImage.getDrawRes();
                // A positive drawable resource is set as the background; zero or a negative value
                // falls back to loading the URL.
                if (res <= 0) {
                    AbImageDisplay.display(roundStrokeImageView,  multiImage.getUrl());
                } else {
                    roundStrokeImageView.setBackgroundResource(res);
                }
            }
        }
        invalidate();
    }

}
