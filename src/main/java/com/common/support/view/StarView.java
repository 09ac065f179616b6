/*
 * Animates three copies of a bitmap drifting diagonally down and to the left across the view. A
 * daemon Timer asks for a redraw every 50 ms. Each onDraw draws every Star at its position and
 * alpha, then moves it by its speed, updates its alpha from the view height, and resets it once it
 * leaves the bounds. The timer starts in the constructor, is cancelled on detach and restarts on
 * reattach.
 */
package com.common.support.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.common.support.view.entity.Star;
import com.telsarel.broker.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StarView extends View {
	private Bitmap bitmap;
	private Matrix matrix = new Matrix();
	private List<Star> stars = new LinkedList<Star>();
	private int screenWidth;
	private Paint paint = new Paint();
	/**
	 * Milliseconds between redraws; this also sets the speed of motion, since each draw moves a
	 * star one step.
	 */
	private int timeInterval = 50;
	private Timer animTimer;
	public StarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StarView(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.meteor);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		createStars();
		startAnimTimer();
	}

	private void startAnimTimer() {
		// 时间任务
		animTimer = new Timer(true);
		TimerTask animTask = new TimerTask() {
			@Override
			public void run() {
				postInvalidate();
			}
		};
		// The task runs on the timer's thread, so it uses postInvalidate rather than invalidate.
		animTimer.schedule(animTask, 0, timeInterval);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The timer from init still exists at first attach, so no second one starts; after a
		// detach it is null and a new one starts.
		if (animTimer == null) {
			startAnimTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (animTimer != null) {
			animTimer.cancel();
			animTimer = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < stars.size(); i++) {
			showStar(canvas, i);
		}
	}

	public void showStar(Canvas canvas, int index) {
		Star star = stars.get(index);
		matrix.setTranslate(0, 0);
		matrix.setScale(1, 1);
		// Centers the bitmap on the star's x, y.
		matrix.postTranslate(star.getX() - bitmap.getWidth() / 2, star.getY()
				- bitmap.getHeight() / 2);
		RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		matrix.mapRect(rectF);
		paint.setAlpha(star.getAlpha());
		canvas.drawBitmap(bitmap, matrix, paint);
		// Motion happens per frame: a speedY of 5 every 50 ms is about 100 px per second.
		star.setY(star.getY() + star.getSpeedY());
		star.setX(star.getX() + star.getSpeedX());
		star.changeAlpha(getHeight());
		// A star resets once it is below the bottom, fully past the left edge, or beyond the right
		// edge.
		if (star.getY() > getHeight() || star.getX() + bitmap.getWidth() < 0
				|| star.getX() > getWidth()) {
			star.resetXY();
		}
	}

	public void createStars() {
		for (int i = 0; i < 3; i++) {
			Star star = new Star(screenWidth, bitmap.getWidth());
			star.resetXY();
			star.setSpeedY((float) (3 + Math.random() * 5));
			// tan of 45° is 1, so speedX equals -speedY and each star moves left as fast as it
			// falls; speedY lies in [3, 8).
			star.setSpeedX(-1 * star.getSpeedY()
					* (float) Math.tan(Math.toRadians(45)));
			star.setHeight((i + 1) * 50);
			stars.add(star);
		}
	}
}
