/*
 * Draws a line chart of weekly profit values: setData stores the list and derives the y range, and
 * each onDraw recomputes geometry from the current size, then paints y labels, dates, a grid, the
 * polyline, a ringed marker at the last point and a bubble bitmap holding that point's value.
 * yIncrement is shared state: onDraw sets it to 0.1, or to a fifth of the range, and setData reads
 * it, so the range from setData depends on whether and how the view was drawn before. reloadView
 * only requests a redraw.
 */
package com.kakao.finance.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.kakao.finance.util.SystemUtil;
import com.kakao.finance.vo.WeekProfitsInfo;
import com.telsarel.broker.R;

import java.text.DecimalFormat;
import java.util.List;

public class IncomeWeekChartView extends View {

	/**
	 * In sp; converted to pixels once in the constructor.
	 */
	private static final float TEXT_SIZE = 12;

	private static final float PADDING_TOP = 25;

	private static final float PADDING_BOTTOM = 25;

	private static final float PADDING_LEFT = 10;

	private static final float PADDING_RIGHT = 20;

	/**
	 * Six horizontal grid lines leave five gaps; the plot width is also divided by this value,
	 * giving seven x positions 0..6 for up to seven points.
	 */
	private static final float REAL_YSTEP_COUNT = 6.0f;

	private static final float REAL_XSTEP_COUNT = 7.0f;

	/**
	 * These four margins are dp constants converted to pixels in iniView on every draw.
	 */
	private float REAL_INFO_VIEW_TOP_HEIGHT ;// 图上边距

	private float REAL_INFO_VIEW_BOTTOM_HEIGHT ;// 图下边距

	private float REAL_INFO_VIEW_RIGHT_WIDTH ;// 图右边距

	private float REAL_INFO_VIEW_LEFT_WIDTH ;// 图左边距

	private int textSize;

	private float mHeight; // 绘制区高

	private float mWidth; // 绘制区宽
	private float rightOffset;

	private float picOffetX;

	private float picOffetY;

	private float popTextOffset;

	/* y增量 */
	private double yIncrement;

	/* x增量 */
	private double xIncrement;

	/* y轴上显示的最大值 */
	private double mMax;

	/* 从数据中获取的最小值 */
	private double dataMin;

	/**
	 * Lower bound of the label range: mMax minus five steps of yIncrement.
	 */
	private double mMin;

	/* y 轴 每单位值对应的像素 */
	private double densityY;

	/**
	 * Horizontal pixel distance between consecutive points and between vertical grid lines.
	 */
	private float x0; // 每个X轴之间的间隔单位

	/**
	 * Vertical pixel distance between horizontal grid lines.
	 */
	private float y0; // 每个Y轴之间的间隔单位

	private List<WeekProfitsInfo> mData;
	private Paint linePain;
	private Paint textPaint;
	private Paint circlePaint;
	private float  topOffet;
	/**
	 * Marker radius in pixels; onDraw overwrites it by view width, and widths from 800 to 1000
	 * match no branch there, so it keeps its previous value, 30 at first.
	 */
	private float radius = 30;
	private Context mContext;
	private Bitmap popBitmap;

	public IncomeWeekChartView(Context context) {
		this(context, null);
	}

	/**
	 * Only this and the one-argument constructor create the paints and set mContext, all of which
	 * onDraw uses.
	 */
	public IncomeWeekChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setFocusable(true);
		linePain = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePain.setAntiAlias(true);
		linePain.setStyle(Paint.Style.FILL);
		textSize = SystemUtil.sp2px(mContext, TEXT_SIZE);
		textPaint = new Paint();
		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
	}

	public IncomeWeekChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 初始化View
	private void iniView() {

		// Called at the start of each draw because getWidth and getHeight are zero until layout
		// and the size can change between draws.
		REAL_INFO_VIEW_TOP_HEIGHT = SystemUtil.dip2px(mContext, PADDING_TOP);
		REAL_INFO_VIEW_BOTTOM_HEIGHT = SystemUtil.dip2px(mContext, PADDING_BOTTOM);
		REAL_INFO_VIEW_RIGHT_WIDTH = SystemUtil.dip2px(mContext, PADDING_RIGHT);
		REAL_INFO_VIEW_LEFT_WIDTH = SystemUtil.dip2px(mContext, PADDING_LEFT);
		mWidth = getWidth();
		mHeight = getHeight();
		// topOffet is a third of the top margin and rightOffset half the right margin; both shift
		// the grid and points inside the margins.
		topOffet = SystemUtil.dip2px(mContext, PADDING_TOP)/3;
		rightOffset = SystemUtil.dip2px(mContext, PADDING_RIGHT)/2;
		// Example at 3 pixels per dp: width 1080, right margin 60, left margin 30 and rightOffset
		// 30 give x0 = (1080 - 60 - 30 - 30) / 6 = 160.
		x0 = (mWidth - REAL_INFO_VIEW_RIGHT_WIDTH - REAL_INFO_VIEW_LEFT_WIDTH - rightOffset) / REAL_YSTEP_COUNT;
		// Five gaps between six horizontal lines; onDraw divides the same height, minus margins
		// and topOffet, by the value range to get densityY.
		y0 = (mHeight - REAL_INFO_VIEW_BOTTOM_HEIGHT - REAL_INFO_VIEW_TOP_HEIGHT-topOffet) / (REAL_YSTEP_COUNT - 1);

	}


	/**
	 * Null clears the data but keeps the old range; a non-null list sets mMax one yIncrement above
	 * the data maximum and mMin five steps below mMax.
	 */
	public void setData(List<WeekProfitsInfo> data) {
		mData = data;
		if (null != mData) {
			// Example: maximum 2.3 with yIncrement 0.1 left by an earlier draw gives mMax 2.4 and
			// mMin 1.9; before any draw yIncrement is 0, so both become 2.3.
			mMax = getMax(data) + yIncrement;
			mMin = this.mMax - this.yIncrement * 5;
			this.dataMin = getMin(data); // 获取数据中的最小值

		}
	}

	// 获取源数据中的最大值
	private double getMax(List<WeekProfitsInfo> data) {
		// Starting from 0 means the result is never below 0; an all-negative list gives 0.
		double tmp = 0;
		for (int i = 0; i < data.size(); i++) {
			double value = data.get(i).getProfitsValue();
			if (value > tmp) {
				tmp = value;
			}
		}
		return tmp;
	}

	// 获取源数据中的最小值
	private double getMin(List<WeekProfitsInfo> data) {
		// Likewise starts at 0, so dataMin is never above 0, and an all-positive list yields 0.
		double tmp = 0;
		for (int i = 0; i < data.size(); i++) {
			double value = data.get(i).getProfitsValue();
			if (value < tmp) {
				tmp = value;
			}
		}
		return tmp;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Geometry must be refreshed first, since densityY and every label and line position use
		// mHeight, x0, y0 and the margins.
		iniView();
		// Reset on every draw; the else branch below may replace it, and setData later reads
		// whatever value is left.
		yIncrement = 0.1f;
		//Y轴文字左移偏移
		float offsetY=2.5f;
		// Label column width of 3.5 text sizes; the inner grid lines start to the right of it.
		float offsetYAxisWidth = textSize * (offsetY+1);
		// 坐标原点在数据绘制区的左下角

		double hLength = mHeight - REAL_INFO_VIEW_BOTTOM_HEIGHT - REAL_INFO_VIEW_TOP_HEIGHT- topOffet;

		//密度: 间隔值单位像素长度
		densityY = hLength / (mMax - (mMin <= dataMin? mMin: dataMin));
		/*  绘制坐标文字  */
		if (null != mData ) {
			// An empty list draws nothing at all, not even the grid, because this returns before
			// the axes are drawn.
			if( mData.size() == 0){
				return;
			}
			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Paint.Align.LEFT);

			textPaint.setStrokeWidth(2);
			textPaint.setTextSize(textSize);
			textPaint.setColor(Color.parseColor("#dddddd"));

			
			// densityY uses the lower of mMin and dataMin as the bottom. At or below dataMin,
			// labels step down by 0.1 from mMax; otherwise the step is recomputed so five labels
			// span mMax down to dataMin. Example: mMax 2.4, mMin 1.9, dataMin 0 takes the else
			// branch with step 0.48, labels 2.400, 1.920, 1.440, 0.960, 0.480, and densityY is the
			// plot height divided by 2.4.
			if(mMin <= dataMin){
				for (int i = 0; i < REAL_YSTEP_COUNT - 1; i++) {
					// The pattern has no required integer digit, so zero formats as .000, which
					// the check below turns into 0.000.
					DecimalFormat df = new DecimalFormat("###.000");
					String High = ""+df.format((mMax - i * this.yIncrement));
					if(".000".equals(High)){
						High = "0.000";
					}
					canvas.drawText(High, REAL_INFO_VIEW_LEFT_WIDTH +textSize/3, REAL_INFO_VIEW_TOP_HEIGHT + i * y0 + textSize/2 +topOffet, textPaint);

				}
			}else{
				this.yIncrement = (mMax - this.dataMin)/5;
				for (int i = 0; i < REAL_YSTEP_COUNT - 1; i++) {
					DecimalFormat df = new DecimalFormat("###.000");
					String High = ""+df.format((mMax -i * this.yIncrement ));
					if(".000".equals(High)){
						High = "0.000";
					}
					canvas.drawText(High, REAL_INFO_VIEW_LEFT_WIDTH +textSize/3, REAL_INFO_VIEW_TOP_HEIGHT + i * y0 + textSize/2+topOffet, textPaint);

				}
			}


			// Each date loses its first five characters, so a yyyy-MM-dd string shows as MM-dd;
			// strings shorter than five characters throw.
			for (int k = 0; k < mData.size(); k++) {
				String date = mData.get(k).getProfitsDate();
				date = date.substring(5,date.length());
				canvas.drawText(date, k * x0 , mHeight - topOffet,
						textPaint);
			}
		}

		/* draw the axes */
		linePain.setColor(Color.parseColor("#f2f2f2"));
		linePain.setStrokeWidth(2);
		for (int i = 0; i < REAL_YSTEP_COUNT; i++) {
			// The bottom line (i == 5) starts at the left margin; the others start after the label
			// column so they do not cross the y labels.
			if(i==5){
				//绘制横线
				canvas.drawLine(REAL_INFO_VIEW_LEFT_WIDTH , REAL_INFO_VIEW_TOP_HEIGHT
						+ i * y0 +topOffet,
						mWidth - REAL_INFO_VIEW_RIGHT_WIDTH + rightOffset,
						REAL_INFO_VIEW_TOP_HEIGHT + i * y0 +topOffet, linePain);
			}else{
				//绘制横线
				canvas.drawLine(REAL_INFO_VIEW_LEFT_WIDTH+offsetYAxisWidth , REAL_INFO_VIEW_TOP_HEIGHT
						+ i * y0 +topOffet,
						mWidth - REAL_INFO_VIEW_RIGHT_WIDTH + rightOffset,
						REAL_INFO_VIEW_TOP_HEIGHT + i * y0 +topOffet, linePain);
			}

		}
		//绘制竖线
		for (int i = 0; i < REAL_XSTEP_COUNT; i++) {
			// Seven vertical lines at the same x positions as the points, from topOffet above the
			// top margin down to the bottom margin.
			canvas.drawLine(REAL_INFO_VIEW_LEFT_WIDTH + i * x0 , REAL_INFO_VIEW_TOP_HEIGHT - topOffet,
					REAL_INFO_VIEW_LEFT_WIDTH + i * x0 , mHeight
							- REAL_INFO_VIEW_BOTTOM_HEIGHT + 0, linePain);
		}
		/*  draw the information points */
		linePain.setColor(Color.parseColor("#ff5353"));
		linePain.setStrokeWidth(4);
		if (null != mData) {
			if( mData.size() == 0){
				return;
			}
			// Only the last value gets the marker and the bubble.
			double yShow = mData.get(mData.size()-1).getProfitsValue();
			// Each segment joins point i to i+1; a value v sits at top margin + topOffet + (mMax -
			// v) * densityY, so mMax is at the top and smaller values lower.
			for (int i = 0; i < mData.size() - 1; i++) {
				canvas.drawLine(
						REAL_INFO_VIEW_LEFT_WIDTH + i * x0 ,REAL_INFO_VIEW_TOP_HEIGHT + topOffet + (float) ((mMax - mData.get(i).getProfitsValue()) * densityY),
						REAL_INFO_VIEW_LEFT_WIDTH + (i + 1) * x0, REAL_INFO_VIEW_TOP_HEIGHT + topOffet+ (float) ((mMax - mData.get(i + 1).getProfitsValue())
								* densityY), linePain);
			}
			circlePaint.setStrokeWidth(4);
			circlePaint.setColor(Color.WHITE);
			circlePaint.setStyle(Paint.Style.FILL);
			// Outer white disc radius by width: 16 above 400 and below 800, 21 above 1000, 14 at
			// or below 400.
			if(mWidth>400 && mWidth<800){
				linePain.setStrokeWidth(3);
				radius = 16;
			}else if(mWidth>1000){
				linePain.setStrokeWidth(4);
				radius = 21;
			}else if(mWidth<450){
				linePain.setStrokeWidth(1);
				radius = 14;
			}
			canvas.drawCircle(REAL_INFO_VIEW_LEFT_WIDTH + (mData.size() - 1) * x0, REAL_INFO_VIEW_TOP_HEIGHT + topOffet+ (float) ((mMax - yShow)
					* densityY),radius, circlePaint);

			// Inner radius chosen the same way (10, 21→14, 8) and drawn as a red stroke over the
			// white disc, giving a ringed marker.
			if(mWidth>400 && mWidth<800){
				linePain.setStrokeWidth(3);
				radius = 10;
			}else if(mWidth>1000){
				linePain.setStrokeWidth(4);
				radius = 14;
			}else if(mWidth<450){
				linePain.setStrokeWidth(1);
				radius = 8;
			}
			circlePaint.setStrokeWidth(4);
			circlePaint.setColor(Color.parseColor("#ff5353"));
			circlePaint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(REAL_INFO_VIEW_LEFT_WIDTH + (mData.size() - 1) * x0, REAL_INFO_VIEW_TOP_HEIGHT + topOffet+ (float) ((mMax - yShow)
					* densityY),radius, circlePaint);
			//气泡底纹
			popBitmap = drawTextToBitmap(mContext,R.drawable.ico_popincome,""+yShow);
			// The bubble's top-left corner is moved left by 92% of its width and up by 130% of its
			// height from the last point, placing it above and mostly left of the marker.
			picOffetX = 0.92f * popBitmap.getWidth();
			picOffetY = 1.3f * popBitmap.getHeight();
			popTextOffset = picOffetY/2;
			canvas.drawBitmap(popBitmap, REAL_INFO_VIEW_LEFT_WIDTH + (mData.size() - 1) * x0-picOffetX,
					REAL_INFO_VIEW_TOP_HEIGHT + topOffet+ (float) ((mMax - yShow)
							* densityY)-picOffetY, linePain);

			textPaint.setTextSize(30);
			textPaint.setColor(Color.WHITE);
		
		}

	}

	public void reloadView() {

		// Only schedules onDraw; call after setData so the new range and points appear.
		invalidate();
	}

	/**
	 * 返回bitmap
	 * @param mContext
	 * @param gResId
	 * @param gText
	 * @return
	 */
	public Bitmap drawTextToBitmap(Context mContext, int gResId, String gText) {
		// Decodes the drawable, copies it and writes gText in white at 15 scaled by the display
		// density, centred on the bitmap.
		Resources resources = mContext.getResources();
		float scale = resources.getDisplayMetrics().density;
		Bitmap bitmap = BitmapFactory.decodeResource(resources, gResId);
		Bitmap.Config bitmapConfig = bitmap.getConfig();
		// 无配置时使用默认配置，并复制为可修改的位图
		Bitmap mutableBitmap = bitmap.copy(bitmapConfig == null ? Bitmap.Config.ARGB_8888 : bitmapConfig, true);
		Canvas canvas = new Canvas(mutableBitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize((int) (scale * 15));
		Rect bounds = new Rect();
		// The measured bounds centre the text: x = (bitmap width - text width) / 2 and baseline y
		// = (bitmap height + text height) / 2 - 5, all in integer pixels.
		paint.getTextBounds(gText, 0, gText.length(), bounds);
		// 文字居中绘制
		canvas.drawText(gText, (mutableBitmap.getWidth() - bounds.width()) / 2,
				(mutableBitmap.getHeight() + bounds.height()) / 2 - 5, paint);
		return mutableBitmap;
	}
}
