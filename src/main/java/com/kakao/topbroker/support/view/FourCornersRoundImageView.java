/*
 * An image view that draws its image clipped to a rectangle whose four corners each have their own
 * radius, read from layout attributes. Each onDraw converts the current drawable to a bitmap and
 * hands it, with the radii and view size, to one reused RoundCornerDrawable. That drawable fills
 * the rounded path with the bitmap stretched to the view. onDraw never calls the superclass, so
 * the scale type and image matrix play no part.
 */
package com.kakao.topbroker.support.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.kakao.topbroker.R;

public class FourCornersRoundImageView extends AppCompatImageView {

	private RoundCornerDrawable mDrawable;

	private int mLeftTopRadius;
	private int mLeftBottomRadius;
	private int mRightTopRadius;
	private int mRightBottomRadius;

	public FourCornersRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FourCornersRoundImageView);
		final int indexCount = a.getIndexCount();
		// Only attributes actually set in the layout are visited, so any corner left out keeps
		// radius 0.
		for (int i = 0; i < indexCount; i++) {
			int index = a.getIndex(i);
			// A default of 0 dp converts to 0 pixels.
			int defaultValue = 0;
			switch (index) {
			case R.styleable.FourCornersRoundImageView_leftTopRadius:
				mLeftTopRadius = a.getDimensionPixelSize(index, (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, defaultValue, getResources().getDisplayMetrics()));
				break;
			case R.styleable.FourCornersRoundImageView_leftBottomRadius:
				mLeftBottomRadius = a.getDimensionPixelSize(index, (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, defaultValue, getResources().getDisplayMetrics()));
				break;
			case R.styleable.FourCornersRoundImageView_rightTopRadius:
				mRightTopRadius = a.getDimensionPixelSize(index, (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, defaultValue, getResources().getDisplayMetrics()));
				break;
			case R.styleable.FourCornersRoundImageView_rightBottomRadius:
				mRightBottomRadius = a.getDimensionPixelSize(index, (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, defaultValue, getResources().getDisplayMetrics()));
				break;
			}
		}
		a.recycle();

		mDrawable = new RoundCornerDrawable();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Radii are passed as x,y pairs in the order Path.addRoundRect expects: top-left,
		// top-right, bottom-right, bottom-left. Each corner uses one value for both axes, which
		// gives circular arcs.
		mDrawable.setData(
				getBitmap(getDrawable()),
				new float[]{
						mLeftTopRadius, mLeftTopRadius,
						mRightTopRadius, mRightTopRadius,
						mRightBottomRadius, mRightBottomRadius,
						mLeftBottomRadius, mLeftBottomRadius
				},
				getWidth(),
				getHeight()
		);
		mDrawable.draw(canvas);
	}

	private Bitmap getBitmap(Drawable dw) {
		try {
			if (dw instanceof BitmapDrawable) {
				return ((BitmapDrawable) dw).getBitmap();
			}
			// 非BitmapDrawable时绘制到新的位图上
			int w = dw.getIntrinsicWidth();
			int h = dw.getIntrinsicHeight();
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            dw.setBounds(0, 0, w, h);
            dw.draw(canvas);
			return bitmap;
		} catch (Exception e) {
			// A null drawable, or an intrinsic size createBitmap rejects such as -1, ends here.
			// The null bitmap makes RoundCornerDrawable skip drawing.
			return null;
		}
	}
}
