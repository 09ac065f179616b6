/*
 * Draws a vertical column of index strings, each centered horizontally, and turns touches along
 * the column into the choice of one entry. onDraw works out the row height singleHeight and the
 * top offset startY, and dispatchTouchEvent reuses both to map a touch's y to a row, so touch
 * mapping depends on an earlier draw. The chosen row is drawn in a highlight color and bold. When
 * the touched row changes, the listener and an optional TextView get the new entry, and the
 * TextView is hidden on finger lift or after a delay.
 */
package com.common.support.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.telsarel.broker.R;

public class SideBar extends View {
	/**
	 * Milliseconds before the TextView is hidden after the latest row change; each change restarts
	 * the countdown.
	 */
	private static final int DEFAULT_TIME = 1500;
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private String[] indexLetters = { "#","A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };
	/**
	 * Index of the highlighted row, or -1 for none; written by dispatchTouchEvent and read by
	 * onDraw.
	 */
	private int choose = -1;
	private Paint paint = new Paint();

	private TextView mTextDialog;
	/**
	 * startY and singleHeight are written by onDraw and read by dispatchTouchEvent to turn a y
	 * position into a row index.
	 */
	int startY = 0;
	int singleHeight;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	public String[] getB() {
		return indexLetters;
	}

	/**
	 * Replaces the array used by both drawing and touch mapping; nothing is invalidated here, so
	 * new entries show on the next draw.
	 */
	public void setB(String[] b) {
		this.indexLetters = b;
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int height = getHeight();
		int width = getWidth();

		int dimen = getResources().getDimensionPixelSize(R.dimen.rank_jin_cell);
		float textSize = dimen * 11;
		paint.setTextSize(textSize);

		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		// Rows are 1.5 times the font's top-to-bottom span. If that many rows would overflow the
		// view, rows shrink to height / count and no centering offset is computed; otherwise the
		// column is centered. Example: height 1000, 27 entries, mHeight 30 gives 810, which fits,
		// so startY = (1000 - 810) / 2 = 95.
		float mHeight = (fontMetrics.bottom - fontMetrics.top) * 1.5f;
		if (mHeight * indexLetters.length > height) {
			singleHeight = height / indexLetters.length;
		} else {
			singleHeight = (int) mHeight;
			startY = (int) ((height - mHeight * indexLetters.length) / 2);
		}

		//计算baseline
		int baseline = (int)((singleHeight - fontMetrics.bottom - fontMetrics.top)) >> 1;

		// The baseline aims to center text inside a row (fontMetrics.top is negative). If it falls
		// outside (0, singleHeight], text is placed at the row's bottom instead.
		if (baseline <= 0 || baseline > singleHeight) {
			baseline = singleHeight;
		}

		for (int i = 0; i < indexLetters.length; i++) {
			paint.setColor(Color.parseColor("#666666"));
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			if (i == choose) {
				paint.setColor(Color.parseColor("#0091e8"));
				paint.setFakeBoldText(true);
			}

			float point_x = (width - paint.measureText(indexLetters[i])) / 2;
			float point_y = singleHeight * i +startY+baseline;

			canvas.drawText(indexLetters[i], point_x, point_y, paint);
			// Reset drops the highlight color and fake bold so only the chosen row gets them;
			// color, anti-alias and size are set again at the top of the loop.
			paint.reset();
		}
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/**
	 * Every event is consumed (returns true). Row c = (y - startY) / singleHeight, or -1 above the
	 * column; e.g. startY 95, singleHeight 30, y 160 gives 65 / 30 = 2, the "B" entry. Only
	 * ACTION_UP clears the choice, and other actions such as CANCEL go to the change branch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		float moveHeight = y - startY;
		final int c = y >= startY ? (int) moveHeight
				/ singleHeight : -1;

		if (action == MotionEvent.ACTION_UP) {
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else {

			// The listener fires only when the row changes and lies in range, so sliding within
			// one row or past the ends reports nothing.
			if (oldChoose != c && c >= 0 && c < indexLetters.length) {
				if (listener != null) {
					listener.onTouchingLetterChanged(indexLetters[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(indexLetters[c]);
					mTextDialog.setVisibility(View.VISIBLE);
					// Any pending hide is removed before reposting, so the dialog stays up for the
					// full delay after the latest change.
					mTextDialog.removeCallbacks(runnable);
					mTextDialog.postDelayed(runnable, DEFAULT_TIME);
				}
				choose = c;
				invalidate();
			}
		}
		return true;
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		}
	};

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
