/*
 * A NestedScrollView that, at the top or bottom edge, drags its first child by two-thirds of the
 * finger's movement and springs it back on release. If the drag went past trigger, it reports
 * refresh (pulled down) or loadMore (pulled up). mRect holds the child's original bounds while
 * stretched and is empty otherwise. y is the last finger y, isFirst zeroes the first move delta,
 * and isCalled allows one callback per stretch. onInterceptTouchEvent gives mostly horizontal
 * gestures to the child.
 */
package com.kakao.topbroker.support.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.core.widget.NestedScrollView;

/**
 * 重写scrollView的MotionEvent事件,以达到拉伸效果
 *
 */
public class BounceScrollView extends NestedScrollView {

	/**
	 * Null when there is no child, and then the touch handling below is skipped.
	 */
	private View mView;//第一个子view
	private int trigger = DEFAULT_MAX;//触发刷新的距离
	private static final int DEFAULT_MAX = 100;
	/**
	 * An empty rect means the child is not stretched.
	 */
	private Rect mRect = new Rect();//用以记录拉伸前的原始位置
	private float mDownPosX;
	private float mDownPosY;
	private int y;
	private boolean isFirst = true;
	private RefreshListener refreshListener;
	private ScrollListener scrollListener;
	/**
	 * Cleared only by resetPosition.
	 */
	private boolean isCalled;//是否已经触发过刷新或者加载更多

	public BounceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		if(getChildCount() > 0) {
			mView = getChildAt(0);
		}
		super.onFinishInflate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mView != null) {
			commonOnTouch(ev);
		}
		// The event always reaches the base class, so normal scrolling carries on while the child
		// is stretched.
		return super.onTouchEvent(ev);
	}

	/**
	 * 触摸事件
	 */
	private void commonOnTouch(MotionEvent ev) {

		int action = ev.getAction();
		int currentY = (int) ev.getY();
		switch (action) {
			// y is not reset here. The first MOVE after a reset zeroes its delta instead, because
			// y still holds the last gesture's value.
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_CANCEL:
				// Cancel springs back without any callback.
				if(mRect.isEmpty()){
					isFirst = true;
					break;
				}
				resetPosition();
				break;
			case MotionEvent.ACTION_UP:
				if(mRect.isEmpty()){//没有发生拉伸，无需回弹
					isFirst = true;
					break;
				}
				if(shouldCallBack() && refreshListener != null && isCalled == false){//需要进行加载
					isCalled = true;
					// A positive difference means the child moved down, which counts as a pull to
					// refresh.
					if((mView.getTop() - mRect.top) > 0){
						refreshListener.refresh();
					}else{
						refreshListener.loadMore();
					}
				}
				resetPosition();
				break;
			case MotionEvent.ACTION_MOVE:
				// Example: y was 200 and the finger is now at 230, so moveY is 30 and the child
				// moves 30*2/3 = 20. Integer division truncates toward zero, so -10 gives -6.
				int moveY = currentY - y;
				if(isFirst){
					isFirst = false;
					moveY = 0;
				}
				y = currentY;

				if (isNeedMove()) {
					if(mRect.isEmpty()){
						// The original bounds are saved only once, on the first stretched move.
						mRect.set(mView.getLeft(), mView.getTop(), mView.getRight(), mView.getBottom());
					}
					//对实际滑动的距离做缩小，造成用力拉的感觉
					mView.layout(mView.getLeft(), mView.getTop() + moveY * 2 /3, mView.getRight(), mView.getBottom() + moveY * 2 / 3);
					if(scrollListener!=null){
						// Positive when pulled down, negative when pulled up.
						scrollListener.callBack(mView.getTop() - mRect.top);
					}
				}
				break;

		}
	}

	private boolean shouldCallBack(){
		// With the default trigger of 100, a drag of 120 in either direction returns true, while
		// exactly 100 does not.
		if((mView.getTop() - mRect.top) > trigger){
			return true;
		}else if((mRect.top - mView.getTop()) > trigger){
			return true;
		}
		return false;
	}

	/**
	 * 回到初始位置
	 */
	private void resetPosition() {
		//有一个拉回的动画
		TranslateAnimation trans = new TranslateAnimation(0, 0, mView.getTop(), mRect.top);
		// The animation lasts 200 ms, and fillAfter keeps its final transform.
		trans.setDuration(200);
		trans.setFillAfter(true);
		mView.startAnimation(trans);
		// 设置回到正常的布局位置
		mView.layout(mRect.left, mRect.top, mRect.right, mRect.bottom);

		// Emptying mRect marks the child as unstretched and re-arms isFirst and the callback.
		mRect.setEmpty();
		isFirst = true;
		isCalled = false;
	}

	public boolean isNeedMove() {
		// Example: a child of 1500 in a 1000 view gives offset 500, so scrollY 500 is the bottom.
		// A shorter child gives a negative offset, and then only 0 matches.
		int offset = mView.getMeasuredHeight() - getHeight();
		int scrollY = getScrollY();
		// 0是顶部，后面那个是底部
		if (scrollY == 0 || scrollY == offset) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final float x = ev.getX();
		// This local hides the field y used by commonOnTouch.
		final float y = ev.getY();
		final int action = ev.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// The down position is stored for the later MOVE comparisons.
				mDownPosX = x;
				mDownPosY = y;
				break;

			case MotionEvent.ACTION_MOVE:
				final float dx = Math.abs(x - mDownPosX);
				final float dy = Math.abs(y - mDownPosY);
				// Under 10 px of horizontal travel the base scroll view decides. Beyond that, a mostly
				// horizontal gesture stays with the child and a mostly vertical one is taken here.
				if (dx > 10) {
					// 判断左右滑动的手势，然后交给子View处理
					if (dx > dy) {
						return false;
					}
					return true;
				}
				return super.onInterceptTouchEvent(ev);
		}

		return super.onInterceptTouchEvent(ev);
	}

	public void setRefreshListener(RefreshListener refreshListener){
		this.refreshListener = refreshListener;
	}

	public void setScrollListener(ScrollListener scrollListener){
		this.scrollListener = scrollListener;
	}

	public interface RefreshListener{
		void refresh();
		void loadMore();
	}

	public interface ScrollListener{
		/**
		 * 返回最新top值和回弹至初始状态相差的距离
		 * @param distance 相差的距离
		 */
		void callBack(int distance);
	}

	/**
	 * Measured in pixels against the child's layout top, in either direction.
	 */
	public void setTrigger(int trigger){
		this.trigger = trigger;
	}
}
