/*
 * A drawable that paints a bitmap inside a rounded-rectangle path with a radius per corner.
 * setData must run before draw: it builds the shader, scale matrix and path. draw only fills that
 * path with the shader paint and does nothing while no bitmap is set.
 */
package com.kakao.topbroker.support.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class RoundCornerDrawable extends Drawable {

	//绘制图片的画笔
	private Paint mPaint;

	//绘制圆角矩形的路径
	private Path mPath;

	//图片
	private Bitmap mSrc;
	
	//路径边界
	private RectF mBounds;
	
	private Matrix mMatrix;

	public RoundCornerDrawable() {
		mPaint = new Paint();
		mPath = new Path();
		mBounds = new RectF();
		mMatrix = new Matrix();
	}

	/**
	 * 设置数据
	 */
	public void setData(
			Bitmap src, 
			float[] outerRadii, 
			int totalWidth, 
			int totalHeight) {
		mSrc = src;
		// A null bitmap leaves the previous paint and path as they were and makes draw skip.
		if (mSrc == null) {
			return;
		}
		mPaint.reset();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		// CLAMP repeats edge pixels wherever the scaled bitmap does not cover the path.
		BitmapShader shader = new BitmapShader(mSrc, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		
		mMatrix.reset();
		// Scales each axis separately so the bitmap fills the area. For example, a 200x100 bitmap
		// in a 400x400 view gets scale 2 by 4, so the aspect ratio is not kept.
		mMatrix.setScale(1.0f*totalWidth/mSrc.getWidth(), 1.0f*totalHeight/mSrc.getHeight());
		shader.setLocalMatrix(mMatrix);
		
		mPaint.setShader(shader);

		mPath.reset();
		mBounds.set(0.0f, 0.0f, totalWidth, totalHeight);
		mPath.addRoundRect(mBounds, outerRadii, Path.Direction.CW);
	}

	@Override
	public void draw(Canvas canvas) {
		if (mSrc == null) {
			return;
		}
		canvas.drawPath(mPath, mPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		mPaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		// Translucent, because the area outside the rounded corners is left unpainted.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public int getIntrinsicWidth() {
		return mSrc.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return mSrc.getHeight();
	}

}
