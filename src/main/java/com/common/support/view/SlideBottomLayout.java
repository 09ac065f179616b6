/*
 * Holds exactly one child and pushes it down so that only visibilityHeight of it shows, letting
 * the user drag it up into full view or back down. onFinishInflate picks the child and a
 * RecyclerView, onMeasure derives the scroll travel movedMaxDis, and onLayout places the child
 * that far down. onInterceptTouchEvent takes vertical drags from children, and onTouchEvent routes
 * them to the touchAction methods, which track movedDis and scroll the content. On release, show
 * or hide starts a Scroller animation that computeScroll drives frame by frame. arriveTop records
 * the expanded state, and changeListener is told on each show or hide.
 */
package com.common.support.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.kakao.topbroker.R;

/**
 * 自定义的从底部滑出的viewgroup
 */
public class SlideBottomLayout extends LinearLayout {

    /**
     * Pixels of the child left visible when collapsed; read at measure time, from attribute index
     * 0 or from the setter.
     */
    private float visibilityHeight;
    /**
     * Y of the previous step, from which touchActionMove measures each drag offset; set on down
     * and when a drag is intercepted.
     */
    private float lastY;
    /**
     * Child height minus visibilityHeight: the scroll offset at which the child is fully shown.
     */
    private int movedMaxDis;
    /**
     * Current scroll offset, kept within [0, movedMaxDis] by touchActionMove.
     */
    private int movedDis;
    private float moveY;//手指触摸点Y坐标
    /**
     * Fraction of the travel that decides the snap direction on release; see touchActionUp.
     */
    private float hideWeight = 0.25f;
    /**
     * True from show until the next hide, even while the animation is still running.
     */
    private boolean arriveTop = false;
    private Scroller mScroller;
    private RecyclerView recyclerView;
    private View childView;
    private ChangeListener changeListener;

    public interface ChangeListener {
        void change(boolean isShow);
    }

    /**
     * 设置隐藏时的权重，取值范围为：(0f,1f]
     */
    public void setHideWeight(float hideWeight) {
        if (hideWeight <= 0 || hideWeight > 1) {
            throw new IllegalArgumentException("hideWeight should belong (0f,1f]");
        }
        this.hideWeight = hideWeight;
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * 设置展示的view的最高的高度，默认0，即全部隐藏
     */
    public void setVisibilityHeight(float visibilityHeight) {
        // No relayout is requested here; the value takes effect at the next onMeasure.
        this.visibilityHeight = visibilityHeight;
    }

    public SlideBottomLayout(@NonNull Context context) {
        super(context);
    }

    public SlideBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public SlideBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * 从属性中获取相关属性值
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideBottomLayout);
        // A default of 0 collapses the child completely.
        visibilityHeight = a.getDimension(0, 0);
        a.recycle();
        initConfig(context);
    }

    /**
     * 初始化配置
     */
    private void initConfig(Context context) {
        // The one-argument constructor skips initAttrs, which is why computeScroll also creates
        // the Scroller lazily.
        if (mScroller == null) {
            mScroller = new Scroller(context);
        }
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflation fails unless there is exactly one child.
        if (getChildCount() == 0 || getChildAt(0) == null) {
            throw new RuntimeException("there have no child-View in the SlideBottomLayout！");
        }
        if (getChildCount() > 1) {
            throw new RuntimeException("there just alow one child-View in the SlideBottomLayout!");
        }
        childView = getChildAt(0);
        // Searches only the child itself or its direct children; if several RecyclerViews are
        // found, the last one wins. It lets the list scroll before a downward drag collapses the
        // panel.
        if (childView instanceof RecyclerView) {
            recyclerView = (RecyclerView) childView;
        } else if (childView instanceof ViewGroup) {
            int childCount = ((ViewGroup) childView).getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = ((ViewGroup) childView).getChildAt(i);
                if (view instanceof RecyclerView) {
                    recyclerView = (RecyclerView) view;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a child of 800 px with visibilityHeight 200 gives movedMaxDis 600.
        movedMaxDis = (int) (childView.getMeasuredHeight() - visibilityHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Overrides LinearLayout's placement of the child; scrolling this view by movedMaxDis then
        // brings the child's top to the view's top.
        childView.layout(0, movedMaxDis, childView.getMeasuredWidth(), movedMaxDis + childView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // The offset is positive when the finger moves up, and the 5 px threshold ignores
            // jitter.
            float moveYOffset = moveY - ev.getY();//每次onInterceptTouchEvent传递的都是同一个event，每次都需要减掉之前的move值
            moveY = ev.getY();
            //首次触摸，或者非顶部时，当上滑时，则拦截事件
            if (!arriveTop() && moveYOffset > 5) {
                // lastY is reset so touchActionMove measures from the intercept point, not from
                // the earlier down position.
                lastY = ev.getY();
                return true;
            }
            //顶部时下滑也会拦截事件,放过recyclerView的上拉加载更多,recyclerView为null的时候不放过,因为有可能是自己上去了没出来,所以当recyclerView为null的时候就开始拦截
            if (arriveTop && moveYOffset < -5 && (recyclerView == null || !recyclerView.canScrollVertically(-1))) {
                lastY = ev.getY();
                return true;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only moveY is seeded on down; the down event still goes to the children through
            // super.
            moveY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchActionDown(y)) return true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchActionMove(y)) return true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL snaps the same way as UP, so an aborted drag never leaves the panel
                // halfway.
                if (touchActionUp()) return true;
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller == null) {
            mScroller = new Scroller(getContext());
        }
        // While the animation runs, the current position is applied and another frame is
        // scheduled, repeating until computeScrollOffset returns false.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * touch事件抬起
     */
    public boolean touchActionUp() {
        // With movedMaxDis 600 and hideWeight 0.25, an expanded panel collapses once dragged below
        // 450 (more than 150 px down), and a collapsed one expands once dragged above 150. The
        // event is always consumed.
        if (arriveTop()) {
            if (movedDis < movedMaxDis * (1 - hideWeight)) {
                hide();
            } else {
                show();
            }
        } else {
            if (movedDis > movedMaxDis * hideWeight) {
                show();
            } else {
                hide();
            }
        }
        return true;
    }

    /**
     * touch事件移动
     */
    public boolean touchActionMove(float moveY) {
        // Example: lastY 500 and moveY 480 give offsetY 20, an upward drag that raises movedDis by
        // 20.
        int offsetY = (int) (lastY - moveY);
        if (offsetY > 0) {
            movedDis = movedDis + offsetY;
            // At the clamp the move returns false, releasing the event.
            if (movedDis > movedMaxDis) {
                movedDis = movedMaxDis;
            }
            scrollTo(0, movedDis);
            if (movedDis < movedMaxDis) {
                lastY = moveY;
                return true;
            }
        } else {
            // Downward or zero movement is clamped at 0 and always consumed.
            movedDis = movedDis + offsetY;
            if (movedDis < 0) {
                movedDis = 0;
            }
            scrollTo(0, movedDis);
            lastY = moveY;
            return true;
        }
        return false;
    }

    /**
     * touch事件按下
     */
    public boolean touchActionDown(float downY) {
        lastY = downY;
        // Consumes the down when expanded or when it lands at or below the collapsed child's top;
        // otherwise the event goes on to super.onTouchEvent.
        if (arriveTop || lastY >= movedMaxDis) {
            return true;
        }
        return false;
    }

    /**
     * 显示自身
     */
    public void show() {
        scroll2TopImmediate();
    }

    /**
     * 隐藏自身
     */
    public void hide() {
        scroll2BottomImmediate();
    }

    public boolean arriveTop() {
        return arriveTop;
    }

    /**
     * 将this滑动到顶部
     */
    public void scroll2TopImmediate() {
        // Animates from the current scroll to movedMaxDis. movedDis and arriveTop change at once,
        // and the listener is told even if the panel was already shown.
        mScroller.startScroll(0, getScrollY(), 0, movedMaxDis - getScrollY());
        invalidate();
        movedDis = movedMaxDis;
        arriveTop = true;
        if (changeListener != null) {
            changeListener.change(true);
        }
    }

    /**
     * 将child-view滑动到底部（隐藏child-view）
     */
    public void scroll2BottomImmediate() {
        // Animates the scroll back to 0, which is the collapsed position.
        mScroller.startScroll(0, getScrollY(), 0, -getScrollY());
        postInvalidate();
        movedDis = 0;
        arriveTop = false;
        if (changeListener != null) {
            changeListener.change(false);
        }
    }

}
