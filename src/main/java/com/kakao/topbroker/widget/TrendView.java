/*
 * Draws a monthly line chart of counts: twelve evenly spaced columns, light vertical guide lines
 * between them, month labels along the bottom, and one point per list item joined by an orange
 * line, with its count written above it. setData stores the list and computes the vertical scale;
 * onDraw recomputes the layout from the current view size and paints everything, so callers must
 * call reloadView (invalidate) after setData for new data to appear.
 */
package com.kakao.topbroker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.builds.BusinessReportsBean;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.telnono.main.baseplatform.util.ScreenUtil;

import java.util.List;

/**
 * 按月份显示数量的折线走势图
 */
public class TrendView extends View
{
	private static final float PADDING_LEFT = 20;
	private static final float PADDING_RIGHT = 20;
	private static final float PADDING_TOP = 25;
	private static final float PADDING_BOTTOM = 25;

	private static final float TEXT_SIZE = 12;

	// 真实的 信息展示的 左边间距 宽度
	private float REAL_INFO_VIEW_LEFT_WIDTH;
	// 真实的 信息展示的 右边间距 宽度
	private float REAL_INFO_VIEW_RIGHT_WIDTH;
	// 真实的 信息展示的 上面间距 高度
	private float REAL_INFO_VIEW_TOP_HEIGHT;
	// 真实的 信息展示的 下面间距 高度
	private float REAL_INFO_VIEW_BOTTOM_HEIGHT;

	/**
	 * Twelve columns give eleven gaps for x0, and four rows give three gaps for y0, which is why
	 * each count is reduced by one in the divisors.
	 */
	private static final int REAL_XSTEP_COUNT = 12;
	private static final int REAL_YSTEP_COUNT = 4;
	private float x0;
	private float y0;
	private float topOffet;
	private float picOffetX;
	private float picOffetY;
	private float rightOffset;
	private float popTextOffset;

	private double xIncrement;
	private double yIncrement;
	// Y轴1个单位值对应的像素
	private double densityY;
	private double densityX;

	private float mWidth;
	private float mHeight;
	private Context mContext;
	// 数据
	private List<BusinessReportsBean> mData;
	private double mMax;// 最大值
	private double mMin;
	private double dataMin;
	private Paint linePain;
	private int textSize;
	private Paint textPaint;
	private Paint circlePaint;
	private final static int move = 0;
	private float radius = 30f;

	public TrendView(Context context)
	{
		this(context, null);
	}

	public TrendView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public TrendView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		this.setFocusable(true);
		// Creates the paints and text size that onDraw uses.
		linePain = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePain.setAntiAlias(true);
		linePain.setStyle(Paint.Style.FILL);
		textSize = ScreenUtil.sp2px(TEXT_SIZE);
		textPaint = new Paint();
		// 实例化画笔并打开抗锯齿
		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
	}

	/**
	 * Runs at the start of every onDraw, so all spacing follows the view's current width and
	 * height rather than values captured at construction.
	 */
	private void iniView()
	{
		REAL_INFO_VIEW_TOP_HEIGHT = ScreenUtil.dip2px(PADDING_TOP);
		REAL_INFO_VIEW_BOTTOM_HEIGHT = ScreenUtil.dip2px(PADDING_BOTTOM);
		REAL_INFO_VIEW_RIGHT_WIDTH = ScreenUtil.dip2px(PADDING_RIGHT);
		REAL_INFO_VIEW_LEFT_WIDTH = ScreenUtil.dip2px(PADDING_LEFT);
		mWidth = getWidth() ;
		mHeight = getHeight();
		topOffet = ScreenUtil.dip2px(PADDING_TOP) / 3;
		// x0 shares what is left after both side paddings and this offset among eleven gaps; for
		// example a width of 1080 with 60 px side paddings and a 30 px offset gives (1080 - 150) /
		// 11, about 84.5 px per column.
		rightOffset = ScreenUtil.dip2px(PADDING_RIGHT) / 2;
		// 实际每个格子的宽度
		x0 = (mWidth - REAL_INFO_VIEW_RIGHT_WIDTH - REAL_INFO_VIEW_LEFT_WIDTH - rightOffset) / (REAL_XSTEP_COUNT - 1);
		// 实际每个格子的高度
		y0 = (mHeight - REAL_INFO_VIEW_BOTTOM_HEIGHT - REAL_INFO_VIEW_TOP_HEIGHT - topOffet) / (REAL_YSTEP_COUNT - 1);
	}

	/**
	 * 为trendview 设置数据
	 */
	public void setData(List<BusinessReportsBean> data)
	{
		// No redraw happens here. Passing null keeps the previous mMax and dataMin, and onDraw
		// then draws only the guide lines.
		this.mData = data;
		if (null != mData)
		{
			// 拿到最大值
			mMax = Math.max(getMax(mData), 1);
			// The chart floor is zero unless dataMin is negative; mMax is at least 1, so the scale
			// divisor in onDraw stays positive.
			mMin = 0;
			dataMin = getMin(mData);
		}
	}

	/**
	 * 获取最大值
	 */
	private int getMax(List<BusinessReportsBean> list)
	{
		// Starts from 0, so an empty list or one with only negative counts yields 0.
		int max = 0;
		for (int i = 0; i < list.size(); i++)
		{
			int info = list.get(i).getCount();
			max = info > max ? info : max;
		}
		return max;
	}

	/**
	 * 获取最小值
	 */
	private int getMin(List<BusinessReportsBean> list)
	{
		// Starts from 0, so the result is 0 unless some count is negative.
		int min = 0;
		for (int i = 0; i < list.size(); i++)
		{
			int info = list.get(i).getCount();
			min = info < min ? info : min;
		}
		return min;
	}

	/**
	 * Paint order matters: labels and guide lines first, then the polyline, values, white filled
	 * circles that hide the line ends, and finally the orange rings on top.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		// 1. 画背景
		super.onDraw(canvas);
		// 初始化View ,
		iniView();
		// The densityY computed next maps one count unit to pixels; with height 400, 60 px top and
		// bottom padding, topOffet 20 and counts from 0 to 9, it is (400 - 60 - 60 - 10) / 9 = 30
		// px per unit.
		yIncrement = 0.1f;
		textSize = (int) (textSize);
		// Y轴1个单位值对应的像素
		densityY = ((mHeight- REAL_INFO_VIEW_BOTTOM_HEIGHT- REAL_INFO_VIEW_TOP_HEIGHT -topOffet/2) / (mMax- (mMin<=dataMin? mMin:dataMin)));
		// 画轴线---------------------------------------------------------------------start
		if (null != mData)
		{
			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Paint.Align.LEFT);
			textPaint.setStrokeWidth(2);

			textPaint.setTextSize(textSize);
			textPaint.setColor(Color.parseColor("#999999"));
			// Labels start at rightOffset + i * x0, not at the left padding used for the points,
			// and sit topOffet above the bottom edge.
			for (int i = 0; i < mData.size(); i++)
			{
				// 底部月份标签
				canvas.drawText(mData.get(i).getMonth() + BaseLibConfig.getString(R.string.sys_month), rightOffset + i * x0,   mHeight -  topOffet, textPaint);
			}
		}
		// 画竖线
		linePain.setColor(Color.parseColor("#f2f2f2"));
		linePain.setStrokeWidth(1);
		// Eleven lines, each halfway between two adjacent columns, running from topOffet down to
		// mHeight - 2 * topOffet.
		for (int i = 0; i <  REAL_XSTEP_COUNT - 1; i++) {

			canvas.drawLine((float) (REAL_INFO_VIEW_LEFT_WIDTH + i* x0+ x0* 0.5d), topOffet,             
							(float) (REAL_INFO_VIEW_LEFT_WIDTH + i* x0+ x0* 0.5d), mHeight -  topOffet* 2,
							linePain);
		}
		// 画轴线---------------------------------------------------------------------end
		// 画坐标点及坐标点显示的数值---------------------------------------------------------------------

		linePain.setColor(Color.parseColor("#f18200"));
		linePain.setStrokeWidth(3);
		if (null != mData)
		{
			// 画折线
			for (int i = 0; i < mData.size() - 1; i++)
			{
				// A count equal to mMax lands at top padding plus topOffet; with the numbers
				// above, a count of 3 sits (9 - 3) * 30 = 180 px lower, at y = 260.
				float x1 = REAL_INFO_VIEW_LEFT_WIDTH + i * x0  ;// X起始坐标=起始X位置+每个格子的宽度*i
				float y1 = REAL_INFO_VIEW_TOP_HEIGHT+ topOffet        +(float)((mMax -mData.get(i).getCount())*densityY)-move;
				float x2 = REAL_INFO_VIEW_LEFT_WIDTH + (i + 1) * x0  ;// X终点坐标=起始X位置+每个格子的宽度*(i+1)
				float y2 = REAL_INFO_VIEW_TOP_HEIGHT+ topOffet        +(float)((mMax -mData.get(i + 1).getCount())*densityY)-move;
				canvas.drawLine(x1, y1, x2, y2, linePain);
			}
			// 画点
			circlePaint.setStrokeWidth(2);
			circlePaint.setColor(Color.WHITE);
			circlePaint.setStyle(Paint.Style.FILL);
			// 设置画笔颜色
			textPaint.setColor(Color.parseColor("#666666"));
			// 画数值
			for (int i = 0; i < mData.size(); i++)
			{	String   p =mData.get(i).getCount()+"";
				// The value text is shifted 3 px left and 15 px above its point so it does not
				// overlap the circle.
				float  px = REAL_INFO_VIEW_LEFT_WIDTH + i * x0-3;

				float  py = REAL_INFO_VIEW_TOP_HEIGHT+ topOffet        +(float)((mMax -mData.get(i).getCount())*densityY)-15-move;
				canvas.drawText(p, px, py, textPaint);

			}

			// Widths up to 400 reach only the last branch, since 401 to 450 are already taken by
			// the first one.
			if(mWidth  >400&&mWidth<=800)
			{linePain.setStrokeWidth(2);
			radius=6;
			}else if (mWidth>800)
			{linePain.setStrokeWidth(4);
			radius=10;
			}else if (mWidth<450)
			{linePain.setStrokeWidth(1);
			radius=6;
			}
			// 画点
			for (int i = 0; i < mData.size(); i++)
			{
				// These white filled circles use the larger radius set above.
				float x1 = REAL_INFO_VIEW_LEFT_WIDTH + i * x0  ;
				float y1 =REAL_INFO_VIEW_TOP_HEIGHT+ topOffet        +(float)((mMax -mData.get(i).getCount())*densityY)-move;
				canvas.drawCircle(x1, y1, radius, circlePaint);
			}
			// A smaller radius for the ring leaves a white border of the filled circle visible
			// around it.
			if(mWidth  >400&&mWidth<=800)
			{linePain.setStrokeWidth(2);
			radius=4;
			}else if (mWidth>800)
			{linePain.setStrokeWidth(3);
			radius=8;
			}else if (mWidth<450)
			{linePain.setStrokeWidth(1);
			radius=4;
			}

			// The paint switches to an orange outline, so this pass draws hollow rings over the
			// white dots.
			circlePaint.setStrokeWidth(3);
			circlePaint.setColor(Color.parseColor("#f18200"));
			// 设置画笔风格，空心
			circlePaint.setStyle(Paint.Style.STROKE);
			// 画点
			for (int i = 0; i < mData.size(); i++)
			{
				float x1 = REAL_INFO_VIEW_LEFT_WIDTH + i * x0  ;
				float y1 = REAL_INFO_VIEW_TOP_HEIGHT+ topOffet        +(float)((mMax -mData.get(i).getCount())*densityY)-move;
				
				canvas.drawCircle(x1, y1, radius, circlePaint);
			}
		}
	}

	public void reloadView()
	{
		// Schedules onDraw, which rereads mData and the current size.
		invalidate();
	}

}
