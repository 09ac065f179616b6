/*
 * Lets the user long-press a grid item and drag a floating copy of it to reorder items, with the
 * items in between sliding one slot by animation and the adapter swapping data when the target's
 * slide ends. Each ACTION_DOWN passes through onInterceptTouchEvent, which records the point and
 * installs a long-click listener bound to that event's coordinates. A long click snapshots the
 * item into an ImageView added to the WindowManager and hides the item. While that floating view
 * exists, onTouchEvent sends moves to onDrag and OnMove, and up or cancel removes it and asks the
 * adapter to show the item again; the adapter must be a DragAdapter.
 */
package com.common.support.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class DragGrid extends GridView {

	private Vibrator mVibrator;
	/* 动画执行速度 */
	private final static long animTime = 300;
	/* 起始dragPosition */
	private int startPosition;
	/**
	 * Position the dragged item now occupies; INVALID_POSITION here turns off the drag branch of
	 * onTouchEvent.
	 */
	public int dragPosition;

	/* 所有的item数量 */
	private int itemTotalCount;
	/* 行数 */
	private int nRows;
	/* 除最后一行列表数余 */
	private int Remainder;
	/**
	 * Target position under the finger, set by OnMove and onDrop and used as the exchange
	 * destination.
	 */
	private int dropPosition;
	private int itemHeight;
	private int itemWidth;
	public int windowX;
	public int windowY;
	public int downX;
	public int downY;
	/**
	 * True from the start of a slide animation until the target's animation ends, which keeps
	 * OnMove from starting overlapping slides.
	 */
	private boolean isMoving;
	private int holdPosition;
	/**
	 * toString of the animation on the item at dropPosition; only the end of that animation
	 * triggers the adapter exchange.
	 */
	private String LastAnimationID;
	/**
	 * Scale applied to the snapshot for the floating window: a 200 x 150 item becomes a 240 x 180
	 * window.
	 */
	private double dragScale = 1.2;

	/**
	 * Floating snapshot in the WindowManager; set in startDrag and cleared in stopDrag.
	 */
	private View dragImageView = null;
	private ViewGroup dragItemView = null;
	private WindowManager windowManager = null;
	private WindowManager.LayoutParams windowParams = null;

	int dragOffsetX;
	int dragOffsetY;

	// 按下点相对于被拖动item左上角的偏移
	private int win_view_x;
	private int win_view_y;

	public DragGrid(Context context) {
		super(context);
		init(context);
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public DragGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public void init(Context context) {
		init(context, null);
	}

	/**
	 * Reads horizontalSpacing and verticalSpacing from XML, defaulting to 10 and 30 px when
	 * absent; without attrs the 15 px field values stay. OnMove uses these copies only below API
	 * 16, where GridView has no spacing getters.
	 */
	public void init(Context context, AttributeSet attrs) {
		mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.horizontalSpacing, android.R.attr.verticalSpacing});
			mHorizontalSpacing = a.getDimensionPixelSize(0, 10);
			mVerticalSpacing = a.getDimensionPixelSize(1, 30);
			a.recycle();
		}
	}

	/**
	 * Field initializers run before the constructor body, so they do not overwrite what init
	 * stored.
	 */
	private int mHorizontalSpacing = 15;
	private int mVerticalSpacing = 15;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// OnItemLongClickListener gets no touch coordinates, so each down installs a new listener
		// capturing this event's view-local and raw coordinates.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			windowX = (int) ev.getX();
			windowY = (int) ev.getY();
			setOnItemClickListener(ev);
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragImageView != null && dragPosition != INVALID_POSITION) {
			// The grid still handles the event first, and its result is what this branch returns.
			boolean handled = super.onTouchEvent(ev);
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int action = ev.getAction();
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					downX = (int) ev.getX();
					windowX = (int) ev.getX();
					downY = (int) ev.getY();
					windowY = (int) ev.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					onDrag(x, y, (int) ev.getRawX(), (int) ev.getRawY());
					// OnMove is skipped while slides run; the target is checked again on a later
					// move.
					if (!isMoving) {
						OnMove(x, y);
					}
					pointToPosition(x, y);
					break;
				case MotionEvent.ACTION_UP:
					// Up removes the float, records the final target, shows the hidden item again
					// and releases the parent intercept lock taken at drag start.
					stopDrag();
					onDrop(x, y);
					requestDisallowInterceptTouchEvent(false);
					break;
				case MotionEvent.ACTION_CANCEL:
					stopDrag();
					// Cancel skips onDrop, so dropPosition is not updated from this event.
					DragAdapter cancelAdapter = (DragAdapter) getAdapter();
					cancelAdapter.setShowDropItem(true);
					cancelAdapter.notifyDataSetChanged();
					requestDisallowInterceptTouchEvent(false);
					break;
			}
			return handled;
		}
		return super.onTouchEvent(ev);
	}

	private void onDrag(int x, int y, int rawX, int rawY) {
		if (dragImageView != null) {
			windowParams.alpha = 0.6f;
			// Keeps the grab point under the finger by subtracting the touch offset inside the
			// item from the raw screen coordinates.
			windowParams.x = rawX - win_view_x;
			windowParams.y = rawY - win_view_y;
			windowManager.updateViewLayout(dragImageView, windowParams);
		}

		Log.e("dragtest", "x= " + rawX + " y= " + rawY);
		// Auto-scroll: while rawY is more than 20 px above getTop() or below getBottom() and the
		// grid can scroll that way, each move event scrolls by 100 px.
		if (rawY < getTop() - 20 && canScrollVertically(-1)) {
			scrollVertical(-100);
		} else if (rawY > getBottom() + 20 && canScrollVertically(1)) {
			scrollVertical(100);
		}
	}

	private void onDrop(int x, int y) {
		// Only a valid position replaces dropPosition; the data swap itself happens when the
		// target's slide animation ends in OnMove.
		int tempPosition = pointToPosition(x, y);
		if (tempPosition != INVALID_POSITION) {
			dropPosition = tempPosition;
		}
		DragAdapter dapter = ((DragAdapter) getAdapter());
		dapter.setShowDropItem(true);
		dapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(MotionEvent ev) {
		final int x = (int) ev.getX();
		final int y = (int) ev.getY();
		final int rawX = (int) ev.getRawX();
		final int rawY = (int) ev.getRawY();
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long id) {
				startPosition = position;
				dragPosition = position;
				List<Integer> lockNumber = ((DragAdapter) getAdapter()).getLockNumber();

				// A locked position refuses the long click by returning false, so no drag starts.
				if (lockNumber.contains(startPosition)) {
					return false;
				}
				// Child views are indexed from the first visible position, not by adapter
				// position.
				ViewGroup viewGroup = ((ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition()));
				itemHeight = viewGroup.getHeight();
				itemWidth = viewGroup.getWidth();
				itemTotalCount = getCount();
				// 完整的行数
				int itemNum = itemTotalCount / getNumColumns();
				Remainder = itemTotalCount % getNumColumns();
				if (Remainder != 0) {
					nRows = itemNum + 1;
				} else {
					nRows = itemNum;
				}

				if (dragPosition != AdapterView.INVALID_POSITION) {
					// 设置复制到window层item的宽高（为了避免移动后导致的宽高的差异）
					((DragAdapter) getAdapter()).beforeCreateBitmap(viewGroup);
					// windowX and windowY are grid-local like getLeft and getTop, so this is the
					// touch offset inside the item that startDrag and onDrag subtract from raw
					// coordinates.
					win_view_x = windowX - viewGroup.getLeft();
					win_view_y = windowY - viewGroup.getTop();
					dragOffsetX = rawX - x;
					dragOffsetY = rawY - y;
					dragItemView = viewGroup;
					// Destroying the old cache before enabling it makes getDrawingCache render the
					// item as it looks now.
					viewGroup.destroyDrawingCache();
					viewGroup.setDrawingCacheEnabled(true);
					Bitmap dragBitmap = Bitmap.createBitmap(viewGroup.getDrawingCache());
					//到此，获得了需要拖动的view的截图
					mVibrator.vibrate(50);
					startDrag(dragBitmap, rawX, rawY);
					// The adapter is told to hide the dragged item on its next refresh, and the
					// view is made INVISIBLE now so its slot keeps its space meanwhile.
					hideDropItem();
					viewGroup.setVisibility(View.INVISIBLE);
					isMoving = false;
					// Stops parents from intercepting later moves of this gesture; released again
					// on up or cancel.
					requestDisallowInterceptTouchEvent(true);
					return true;
				}
				return false;
			}
		});
	}

	public void startDrag(Bitmap mdragBitmap, int x, int y) {
		// Removing any earlier floating view keeps at most one in the window. TOP|LEFT gravity
		// makes x and y offsets from the top left, NOT_TOUCHABLE lets touches reach the grid, and
		// TRANSLUCENT allows the 0.6 alpha set in onDrag.
		stopDrag();
		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowParams.x = (int) (x - win_view_x);
		windowParams.y = (int) (y - win_view_y);

		windowParams.width = (int) (dragScale * mdragBitmap.getWidth());
		windowParams.height = (int) (dragScale * mdragBitmap.getHeight());

		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.windowAnimations = 0;	// 没有动画

		ImageView dragview = new ImageView(getContext());
		dragview.setImageBitmap(mdragBitmap);

		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(dragview, windowParams);
		dragImageView = dragview;
	}

	private void stopDrag() {
		// Clearing dragImageView also ends the drag branch of onTouchEvent.
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes the floating window so it does not outlive the grid, and has the adapter show
		// the dragged item again.
		if (dragImageView != null) {
			stopDrag();
			((DragAdapter) getAdapter()).setShowDropItem(true);
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size makes GridView measure tall enough for all rows; shifting
		// right by 2 keeps the size inside the bits MeasureSpec reserves for size.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	private void hideDropItem() {
		((DragAdapter) getAdapter()).setShowDropItem(false);
	}

	public Animation getMoveAnimation(float toXValue, float toYValue) {
		// Offsets are multiples of the item's own width and height; fillAfter keeps the item at
		// its moved spot after the animation ends.
		TranslateAnimation mTranslateAnimation =
				new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, toXValue,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, toYValue);
		mTranslateAnimation.setFillAfter(true);
		mTranslateAnimation.setDuration(animTime);
		return mTranslateAnimation;
	}

	public void OnMove(int x, int y) {
		int fdragPosition = pointToPosition(x, y);
		List<Integer> lockNumber = ((DragAdapter) getAdapter()).getLockNumber();
		//真正能改变数据的是dropPosition
		if (lockNumber.contains(fdragPosition)) {
			return;
		}

		if (fdragPosition == INVALID_POSITION || fdragPosition == dragPosition) {
			return;
		}
		dropPosition = fdragPosition;
		//防止混乱，直接还原回原来的位置
		if (dragPosition != startPosition) {
			dragPosition = startPosition;
		}
		int moveCount = dropPosition - dragPosition;
		if (moveCount == 0) {
			return;
		}
		//取绝对值
		int moveCountAbs = Math.abs(moveCount);

		if (fdragPosition != dragPosition) {
			ViewGroup moveView = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
			if (moveView == null) {
				return;
			}
			moveView.setVisibility(View.INVISIBLE);
			//开始移动动画
			float x_vlaue;
			float y_value;
			//x_vlaue是水平偏移，y_value是垂直偏移（相对于item自身大小）

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				int x_i = getHorizontalSpacing();
				int y_i = getVerticalSpacing();
				// One slot step as a fraction of item size is spacing / size + 1. Example: 15 px
				// spacing and 100 px wide items give 1.15 widths per column.
				x_vlaue = (float) x_i / itemWidth + 1;
				y_value = (float) y_i / itemHeight + 1;
			} else {
				x_vlaue = (float) mHorizontalSpacing / itemWidth + 1;
				y_value = (float) mVerticalSpacing / itemHeight + 1;
			}

			Log.d("x_vlaue", "x_vlaue = " + x_vlaue);
			// Each item from the one after the dragged slot up to the target moves one slot toward
			// where the dragged item started.
			for (int i = 0; i < moveCountAbs; i++) {
				//正向移动,终位置>起始位置
				float toY = 0; // 逃逸距离
				float toX = 0; // 逃逸距离
				if (moveCount > 0) {
					holdPosition = dragPosition + i + 1;
					//跨行时，行首的item移到上一行的行尾
					if ((dragPosition / getNumColumns()) != (holdPosition / getNumColumns()) && (holdPosition % getNumColumns()) == 0) {
						toX = x_vlaue * (getNumColumns() - 1);
						toY = y_value * -1;
					} else {
						toX = x_vlaue * -1;
					}
				} else {
					holdPosition = dragPosition - i - 1;
					//跨行时，行尾的item移到下一行的行首
					if ((dragPosition / getNumColumns()) != (holdPosition / getNumColumns()) && ((holdPosition + 1) % getNumColumns()) == 0) {
						toX = (x_vlaue * (getNumColumns() - 1)) * -1;
						toY = y_value;
					} else {
						toX = x_vlaue;
					}
				}
				final ViewGroup moveViewGroup = (ViewGroup) getChildAt(holdPosition - getFirstVisiblePosition());
				Animation moveAnimation = getMoveAnimation(toX, toY);
				moveViewGroup.startAnimation(moveAnimation);
				// Tags the target's animation so only its end swaps the data.
				if (holdPosition == dropPosition) {
					LastAnimationID = moveAnimation.toString();
				}
				moveAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						isMoving = true;
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						// After the swap, startPosition and dragPosition follow the dragged item
						// to its new slot and OnMove is allowed again.
						if (animation.toString().equalsIgnoreCase(LastAnimationID)) {
							//交换项目
							((DragAdapter) getAdapter()).exchange(startPosition, dropPosition);
							startPosition = dropPosition;
							dragPosition = dropPosition;
							isMoving = false;
						}
					}
				});
			}
		}
	}

	/**
	 * 调用trackMotionScroll滚动列表
	 */
	public void scrollVertical(int mDistance) {
		// Calls a non-public method named trackMotionScroll with two int parameters, passing the
		// negated distance as both; onDrag passes -100 to scroll up and 100 to scroll down.
		invokeMethod("trackMotionScroll", new Object[]{-mDistance, -mDistance}, new Class[]{int.class, int.class});
	}


	/**
	 * 通过反射机制去调用私有方法
	 */
	public Object invokeMethod(String methodName, Object[] parameters, Class[] mClass) {
		// Walks from the runtime class up to, but not including, Object, because getDeclaredMethod
		// only sees methods declared on that exact class; each miss prints a stack trace. Returns
		// the call's result, or null when nothing is found or the call fails.
		Method oMethod = null;
		Object result = null;
		Class<?> c = this.getClass();
		while (c != Object.class) {
			try {
				oMethod = c.getDeclaredMethod(methodName, mClass);
			} catch (NoSuchMethodException nsme) {
				nsme.printStackTrace();
				c = c.getSuperclass();
				continue;
			} catch (SecurityException se) {
				se.printStackTrace();
				c = c.getSuperclass();
				continue;
			}
			break;
		}
		if (oMethod != null) {
			oMethod.setAccessible(true);
			try {
				result = oMethod.invoke(this, parameters);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return result;
	}


}
