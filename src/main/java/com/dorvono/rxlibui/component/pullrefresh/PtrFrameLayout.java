/*
 * Lays out a header above a content child and moves both together for a pull-to-refresh gesture,
 * with optional paging for a RecyclerView inside the content. dispatchTouchEvent sees every touch
 * before the children. Once the content is at its top and the finger has moved down past the touch
 * slop, it cancels the children's gesture and drives movePos, which offsets both views and
 * notifies PtrUIHandler objects. Status goes from INIT to PREPARE when a pull starts, to LOADING
 * at refresh, and through COMPLETE back to INIT. PtrIndicator holds the pulled distance that
 * onLayout reapplies. loadMore refuses to start while a refresh is loading.
 */
package com.dorvono.rxlibui.component.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvono.rxlibui.component.pullrefresh.indicator.PtrIndicator;
import com.dorvono.rxlibui.component.pullrefresh.loadmore.ILoadMoreViewFactory;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新容器：一个头部 View（setHeaderView）加一个内容 View（布局里的子 View）。
 * 内容到顶后继续下拉露出头部，松手时超过头部高度就开始刷新，refreshComplete 后收回。
 * 内容是 RecyclerView（或页面里最后一个列表）时还支持滑到底部加载更多（setFooterView，默认打开，setLoadMoreEnable(false) 关掉）。
 */
public class PtrFrameLayout extends ViewGroup
{
    /**
     * Refresh states; only changeStatus assigns mStatus, and handlers hear each real change once.
     */
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /** 下拉阻力：手指移动距离 / 头部移动距离 */
    private static final float RESISTANCE = 1.7f;

    private byte mStatus = PTR_STATUS_INIT;
    private View mHeaderView;
    private View mContent;
    private final PtrIndicator mPtrIndicator = new PtrIndicator();
    private final List<PtrUIHandler> mPtrUIHandlers = new ArrayList<>();
    private PtrHandler mPtrHandler;
    /**
     * Upper bound for the pulled distance in px; movePos never lets the bound fall below the
     * header height.
     */
    private int mMaxPullPosition;
    private boolean mDisableWhenHorizontalMove;
    private final int mTouchSlop;

    private float mDownX;
    private float mDownY;
    private float mLastY;
    /**
     * True from the move that starts a pull until the finger lifts; while it is set, moves are
     * consumed here and never reach the children.
     */
    private boolean mPulling;
    /**
     * Once a gesture is judged horizontal it stays so until the next ACTION_DOWN, and no pull can
     * start in it.
     */
    private boolean mHorizontalMove;

    private ILoadMoreViewFactory mLoadMoreViewFactory;
    private ILoadMoreViewFactory.ILoadMoreView mLoadMoreView;
    private OnLoadMoreListener mOnLoadMoreListener;
    /** 默认打开：不分页的页面自己 setLoadMoreEnable(false) */
    private boolean mLoadMoreEnable = true;
    private boolean mHasMore = true;
    /**
     * Set by loadMore and cleared only by loadMoreComplete, so scrolling at the bottom triggers
     * one load at a time.
     */
    private boolean mLoadingMore;
    /**
     * Found once by findRecyclerView and then kept, together with the scroll listeners added to
     * it.
     */
    private RecyclerView mLoadMoreRecyclerView;

    public PtrFrameLayout(Context context)
    {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Minimum travel before a move counts as a pull or a horizontal swipe.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View header)
    {
        // Only one header is kept: the old one is removed before the new one is added at
        // MATCH_PARENT width.
        if (mHeaderView != null)
        {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        addView(header, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addPtrUIHandler(PtrUIHandler handler)
    {
        // Adding the same handler twice has no effect.
        if (!mPtrUIHandlers.contains(handler))
        {
            mPtrUIHandlers.add(handler);
        }
    }

    public void setPtrHandler(PtrHandler ptrHandler)
    {
        mPtrHandler = ptrHandler;
    }

    /** 头部最多被拉下的距离（px），0 表示不限 */
    public void setPtr_max_pull_position(int maxPullPosition)
    {
        mMaxPullPosition = maxPullPosition;
    }

    /** 横向滑动时不触发下拉（内容里有横向滑动的控件） */
    public void disableWhenHorizontalMove(boolean disable)
    {
        mDisableWhenHorizontalMove = disable;
    }

    public boolean isRefreshing()
    {
        return mStatus == PTR_STATUS_LOADING;
    }

    private View getContentView()
    {
        // The first child that is not the header is cached on first use and kept, even if the
        // children change later.
        if (mContent == null)
        {
            for (int i = 0; i < getChildCount(); i++)
            {
                if (getChildAt(i) != mHeaderView)
                {
                    mContent = getChildAt(i);
                    break;
                }
            }
        }
        return mContent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // View.onMeasure sets this layout's own size from the specs; the children are then
        // measured against the same specs minus their margins.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE)
            {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        if (mHeaderView != null)
        {
            // The measured header height becomes both the refresh threshold and the position a
            // refresh holds.
            mPtrIndicator.setHeaderHeight(mHeaderView.getMeasuredHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int offset = mPtrIndicator.getCurrentPosY();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mHeaderView != null)
        {
            // The header sits just above the content: at offset 0 it lies fully above the top
            // padding, and a pull equal to its height shows all of it.
            int headerTop = top + offset - mHeaderView.getMeasuredHeight();
            mHeaderView.layout(left, headerTop, left + mHeaderView.getMeasuredWidth(), headerTop + mHeaderView.getMeasuredHeight());
        }
        View content = getContentView();
        if (content != null)
        {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int cl = left + lp.leftMargin;
            // Layout reapplies the current pull offset, so a relayout during a pull or refresh
            // keeps the views where movePos put them.
            int ct = top + lp.topMargin + offset;
            content.layout(cl, ct, cl + content.getMeasuredWidth(), ct + content.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        View content = getContentView();
        // When the view is disabled, or has no header or content, touches go straight to the
        // children.
        if (!isEnabled() || content == null || mHeaderView == null)
        {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                // mDownY anchors the slop test that starts a pull; mLastY tracks the per-move
                // deltas once the pull has started.
                mDownY = mLastY = ev.getY();
                mPulling = false;
                mHorizontalMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                if (!mPulling)
                {
                    float dx = Math.abs(ev.getX() - mDownX);
                    float totalDy = ev.getY() - mDownY;
                    // A gesture is horizontal only when sideways travel passes the slop and
                    // exceeds vertical travel, and only after disableWhenHorizontalMove(true).
                    if (mDisableWhenHorizontalMove && !mHorizontalMove && dx > mTouchSlop && dx > Math.abs(totalDy))
                    {
                        mHorizontalMove = true;
                    }
                    if (mHorizontalMove || mStatus == PTR_STATUS_LOADING || mStatus == PTR_STATUS_COMPLETE)
                    {
                        break;
                    }
                    // A pull starts only on downward travel past the slop while no part of the
                    // content can scroll up; the move that starts it does not yet shift the
                    // header.
                    if (totalDy > mTouchSlop && !canScrollUp(content))
                    {
                        mPulling = true;
                        changeStatus(PTR_STATUS_PREPARE);
                        // Children get ACTION_CANCEL so a list drops its own scroll or press
                        // before this view takes the rest of the gesture.
                        sendCancelEvent(ev);
                    }
                    break;
                }
                // With a resistance of 1.7, a 34 px finger move shifts the header 20 px.
                movePos(mPtrIndicator.getCurrentPosY() + dy / RESISTANCE, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling)
                {
                    mPulling = false;
                    // A release at or past the header height starts a refresh; otherwise the views
                    // move back to 0 and the status returns to INIT.
                    if (mPtrIndicator.isOverHeader())
                    {
                        startRefresh();
                    }
                    else
                    {
                        movePos(0, false);
                        changeStatus(PTR_STATUS_INIT);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** 内容（或其中可见的列表、滚动视图）还能往上滚时不下拉 */
    private static boolean canScrollUp(View view)
    {
        // Hidden views never block a pull, so an invisible, scrolled list does not stop the header
        // from appearing.
        if (view.getVisibility() != VISIBLE)
        {
            return false;
        }
        if (view.canScrollVertically(-1))
        {
            return true;
        }
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
            {
                // Any visible descendant that can scroll up blocks a pull, not only the content
                // itself.
                if (canScrollUp(group.getChildAt(i)))
                {
                    return true;
                }
            }
        }
        return false;
    }

    private void sendCancelEvent(MotionEvent ev)
    {
        // A copy is used so the original event goes on unchanged; the copy is recycled after
        // dispatch.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void movePos(float to, boolean isUnderTouch)
    {
        // Negative targets become 0, and fractions are cut off.
        int pos = Math.max(0, (int) to);
        if (mMaxPullPosition > 0)
        {
            // The cap is never below the header height, so a refresh stays reachable: a limit of
            // 100 with a 150 px header allows 150.
            pos = Math.min(pos, Math.max(mMaxPullPosition, mPtrIndicator.getHeaderHeight()));
        }
        if (pos == mPtrIndicator.getCurrentPosY())
        {
            return;
        }
        int delta = pos - mPtrIndicator.getCurrentPosY();
        mPtrIndicator.setCurrentPos(pos);
        if (mHeaderView != null)
        {
            // The views are shifted by the difference rather than laid out again; onLayout uses
            // the same stored position, so the two stay consistent.
            mHeaderView.offsetTopAndBottom(delta);
        }
        if (getContentView() != null)
        {
            getContentView().offsetTopAndBottom(delta);
        }
        invalidate();
        for (PtrUIHandler handler : mPtrUIHandlers)
        {
            handler.onUIPositionChange(this, isUnderTouch, mStatus, mPtrIndicator);
        }
    }

    private void changeStatus(byte status)
    {
        // Setting the current status again sends no callbacks.
        if (mStatus == status)
        {
            return;
        }
        mStatus = status;
        for (PtrUIHandler handler : mPtrUIHandlers)
        {
            switch (status)
            {
                case PTR_STATUS_INIT:
                    handler.onUIReset(this);
                    break;
                case PTR_STATUS_PREPARE:
                    handler.onUIRefreshPrepare(this);
                    break;
                case PTR_STATUS_LOADING:
                    handler.onUIRefreshBegin(this);
                    break;
                case PTR_STATUS_COMPLETE:
                    handler.onUIRefreshComplete(this);
                    break;
                default:
                    break;
            }
        }
    }

    private void startRefresh()
    {
        // The header snaps to exactly its own height, whether the finger left it above or below
        // that height.
        movePos(mPtrIndicator.getHeaderHeight(), false);
        changeStatus(PTR_STATUS_LOADING);
        if (mPtrHandler != null)
        {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    /** 不用手拉，直接进入刷新 */
    public void autoRefresh()
    {
        autoRefresh(true);
    }

    public void autoRefresh(boolean atOnce)
    {
        // Does nothing while a refresh is loading; otherwise handlers see PREPARE and then
        // LOADING, as with a pull by hand.
        if (mStatus == PTR_STATUS_LOADING)
        {
            return;
        }
        changeStatus(PTR_STATUS_PREPARE);
        startRefresh();
    }

    /** 刷新结束：收回头部 */
    public void refreshComplete()
    {
        // Only a loading or preparing state can complete. Handlers see COMPLETE, then position
        // changes back to 0 while still in COMPLETE, then INIT.
        if (mStatus != PTR_STATUS_LOADING && mStatus != PTR_STATUS_PREPARE)
        {
            return;
        }
        changeStatus(PTR_STATUS_COMPLETE);
        movePos(0, false);
        changeStatus(PTR_STATUS_INIT);
    }

    public void setFooterView(ILoadMoreViewFactory factory)
    {
        mLoadMoreViewFactory = factory;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener)
    {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    /** 打开或关闭滑到底部加载更多；打开时内容须为 RecyclerView（或包着列表，分页的是其中最后一个） */
    public void setLoadMoreEnable(boolean enable)
    {
        mLoadMoreEnable = enable;
        if (enable)
        {
            // Listeners and the footer are attached only here and in loadMoreComplete; the default
            // true flag on its own attaches nothing.
            attachLoadMore();
        }
        if (mLoadMoreView != null)
        {
            // Disabling hides the footer but keeps the scroll listeners; loadMore then returns
            // early.
            mLoadMoreView.setFooterVisibility(enable);
        }
    }

    private void attachLoadMore()
    {
        if (mLoadMoreRecyclerView == null)
        {
            // Nothing is attached when the content holds no RecyclerView; a later call searches
            // again.
            mLoadMoreRecyclerView = findRecyclerView(getContentView());
            if (mLoadMoreRecyclerView == null)
            {
                return;
            }
            mLoadMoreRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
            {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy)
                {
                    // Fires on downward scrolling that reaches the end of the list.
                    if (dy > 0 && !recyclerView.canScrollVertically(1))
                    {
                        loadMore();
                    }
                }
            });
            if (getContentView() instanceof NestedScrollView)
            {
                // 列表嵌在滚动页面里、自己不滚：页面滑到底部时加载
                ((NestedScrollView) getContentView()).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener()
                {
                    @Override
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
                    {
                        if (scrollY > oldScrollY && !v.canScrollVertically(1))
                        {
                            loadMore();
                        }
                    }
                });
            }
        }
        // The footer is built once, and only when a factory is set and the adapter is a
        // RecyclerAdapterWithHF. If no adapter is set yet, this part waits for the next call.
        if (mLoadMoreView == null && mLoadMoreViewFactory != null
                && mLoadMoreRecyclerView.getAdapter() instanceof RecyclerAdapterWithHF)
        {
            final RecyclerAdapterWithHF adapter = (RecyclerAdapterWithHF) mLoadMoreRecyclerView.getAdapter();
            mLoadMoreView = mLoadMoreViewFactory.madeLoadMoreView();
            mLoadMoreView.init(new ILoadMoreViewFactory.FootViewAdder()
            {
                @Override
                public View addFootView(int layoutId)
                {
                    // Inflated with the list as parent for its layout params but not attached; the
                    // adapter's footer list holds it.
                    View footer = LayoutInflater.from(getContext()).inflate(layoutId, mLoadMoreRecyclerView, false);
                    adapter.addFooter(footer);
                    return footer;
                }
            }, new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    loadMore();
                }
            });
            // A footer created after the last page has loaded still shows no more.
            if (mHasMore)
            {
                mLoadMoreView.showNormal();
            }
            else
            {
                mLoadMoreView.showNomore();
            }
        }
    }

    /** 内容里最后一个列表：尾部加在它下面，页面到底就是它到底 */
    private static RecyclerView findRecyclerView(View view)
    {
        if (view instanceof RecyclerView)
        {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            // Children are searched from last to first, at every level. In a page with two lists,
            // the bottom one gets the footer.
            for (int i = group.getChildCount() - 1; i >= 0; i--)
            {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /** 触发加载更多：已关闭、没有更多、正在加载或正在刷新时不触发 */
    public void loadMore()
    {
        if (!mLoadMoreEnable || !mHasMore || mLoadingMore || mStatus == PTR_STATUS_LOADING)
        {
            return;
        }
        // Stays set until loadMoreComplete, even when there is no listener, so the caller must
        // always report completion.
        mLoadingMore = true;
        if (mLoadMoreView != null)
        {
            mLoadMoreView.showLoading();
        }
        if (mOnLoadMoreListener != null)
        {
            mOnLoadMoreListener.loadMore();
        }
    }

    /** 加载更多结束；hasMore 为 false 时显示没有更多，之后不再触发 */
    public void loadMoreComplete(boolean hasMore)
    {
        mLoadingMore = false;
        // false blocks every later loadMore until loadMoreComplete(true) is called.
        mHasMore = hasMore;
        if (mLoadMoreEnable)
        {
            // 打开加载更多时列表可能还没设适配器，尾部在这里补上
            attachLoadMore();
        }
        if (mLoadMoreView != null)
        {
            if (hasMore)
            {
                mLoadMoreView.showNormal();
            }
            else
            {
                mLoadMoreView.showNomore();
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams()
    {
        // Children added without params fill the layout and carry margins, which onMeasure and
        // onLayout rely on.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p)
    {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p)
    {
        // Params of other types are converted by generateLayoutParams(p), so the cast in onLayout
        // holds.
        return p instanceof MarginLayoutParams;
    }

    /** 刷新开始的回调 */
    public interface PtrHandler
    {
        void onRefreshBegin(PtrFrameLayout frame);
    }

    public interface OnLoadMoreListener
    {
        void loadMore();
    }
}
