/*
 * Fluent helper that configures one RecyclerView: each setter applies its change to the view at
 * once and returns the builder. bindAdapter can wrap the adapter in a RecyclerAdapterWithHF. That
 * wrapper is remembered because the header, footer and click methods and the grid span lookup all
 * work through it. Spacing methods build a DividerItemDecoration or a grid offset decoration and
 * pass it through setItemSpace, so only one decoration from this builder is on the view at a time.
 */
package com.dorvono.rxlibui.component.recycleviewhelp;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.itemdecorator.DividerItemDecoration;

/**
 * RecyclerView 的链式配置：布局方式、适配器（可包一层 RecyclerAdapterWithHF 加头尾）、条目间距、点击。
 * T 为条目数据类型，仅作标注
 */
public class RecyclerBuild<T>
{
    private final RecyclerView mRecyclerView;
    /**
     * Set only by bindAdapter. It stays null when a plain adapter is bound without wrapping.
     */
    private RecyclerAdapterWithHF mRecyclerAdapterWithHF;
    /**
     * The decoration this builder added last, kept so the next spacing call can replace it.
     */
    private RecyclerView.ItemDecoration mItemDecoration;

    public RecyclerBuild(RecyclerView recyclerView)
    {
        mRecyclerView = recyclerView;
    }

    /**
     * @param isWithHF true：包一层 RecyclerAdapterWithHF（加头尾、下拉刷新的加载更多要用）；
     *                 false：原样设置（传入的本身就是 RecyclerAdapterWithHF 时也记下它）
     */
    public RecyclerBuild bindAdapter(RecyclerView.Adapter adapter, boolean isWithHF)
    {
        if (isWithHF)
        {
            mRecyclerAdapterWithHF = new RecyclerAdapterWithHF(adapter);
            mRecyclerView.setAdapter(mRecyclerAdapterWithHF);
        }
        else
        {
            // A wrapper the caller built is still remembered, so the header and click methods work
            // without wrapping twice.
            if (adapter instanceof RecyclerAdapterWithHF)
            {
                mRecyclerAdapterWithHF = (RecyclerAdapterWithHF) adapter;
            }
            mRecyclerView.setAdapter(adapter);
        }
        return this;
    }

    public RecyclerAdapterWithHF getRecyclerAdapterWithHF()
    {
        return mRecyclerAdapterWithHF;
    }

    /** @param vertical true 竖直列表，false 横向 */
    public RecyclerBuild setLinerLayout(boolean vertical)
    {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext(),
                vertical ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false));
        return this;
    }

    /** 嵌在 ScrollView 里的竖直列表：自己不滚动 */
    public RecyclerBuild setLinearLayoutNoScroll()
    {
        // Vertical list that never scrolls by itself, so an enclosing scroll view does all the
        // scrolling. Nested scrolling is turned off to match.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext())
        {
            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        });
        mRecyclerView.setNestedScrollingEnabled(false);
        return this;
    }

    /** 嵌在竖直滚动页面里的横向列表：自己横向滑动，不参与外层的嵌套滚动 */
    public RecyclerBuild setHorizontalLinearLayoutNoScroll()
    {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext(), RecyclerView.HORIZONTAL, false));
        mRecyclerView.setNestedScrollingEnabled(false);
        return this;
    }

    public RecyclerBuild setGridLayout(int spanCount)
    {
        mRecyclerView.setLayoutManager(spanHeaders(new GridLayoutManager(mRecyclerView.getContext(), spanCount)));
        return this;
    }

    public RecyclerBuild setGridLayoutNoScroll(int spanCount)
    {
        mRecyclerView.setLayoutManager(spanHeaders(new GridLayoutManager(mRecyclerView.getContext(), spanCount)
        {
            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        }));
        mRecyclerView.setNestedScrollingEnabled(false);
        return this;
    }

    /** 网格里头部、尾部占满一行 */
    private GridLayoutManager spanHeaders(final GridLayoutManager manager)
    {
        // Evaluated at layout time, so it sees the wrapper even if bindAdapter runs after the
        // layout call. A row spans all columns only when the view's current adapter is that
        // wrapper and the position is a header or footer.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                RecyclerAdapterWithHF hf = mRecyclerAdapterWithHF;
                boolean full = hf != null && mRecyclerView.getAdapter() == hf && (hf.isHeader(position) || hf.isFooter(position));
                return full ? manager.getSpanCount() : 1;
            }
        });
        return manager;
    }

    /** 换掉本类加过的间距，再加上给定的 */
    public RecyclerBuild setItemSpace(RecyclerView.ItemDecoration itemDecoration)
    {
        // Only the decoration this builder added is removed. Decorations added to the view
        // elsewhere are kept.
        if (mItemDecoration != null)
        {
            mRecyclerView.removeItemDecoration(mItemDecoration);
        }
        mItemDecoration = itemDecoration;
        mRecyclerView.addItemDecoration(itemDecoration);
        return this;
    }

    /** 条目间一条 space 高的分隔线 */
    public RecyclerBuild setItemSpace(int space)
    {
        // A head and tail of -1 turn off the lines above the first item and below the last item.
        return setItemSpace(-1, -1, space);
    }

    /** 首条之上 headSpace、末条之下 tailSpace、条目之间 space（< 0 表示没有） */
    public RecyclerBuild setItemSpace(int headSpace, int tailSpace, int space)
    {
        // Top and bottom lines are shown only for positive sizes, so 0 also means no line.
        return setItemSpace(new DividerItemDecoration.Builder(mRecyclerView.getContext())
                .setHeadCut(headSpace).setTailCut(tailSpace).setMiddleHeight(space)
                .showTopLine(headSpace > 0).showBottomLine(tailSpace > 0).build());
    }

    /** 条目间 1px 分隔线，左侧缩进 leftMargin */
    public RecyclerBuild setItemSpaceWithMargin(int leftMargin)
    {
        // Defaults to a 1px line and no right indent.
        return setItemSpaceWithMargin(leftMargin, 1, -1);
    }

    /** 条目间 space 高的线，左右缩进；缩进不小于列表宽度时只留空隙 */
    public RecyclerBuild setItemSpaceWithMargin(int leftMargin, int space, int rightMargin)
    {
        return setItemSpaceWithMargin(leftMargin, rightMargin, -1, space, false);
    }

    /**
     * @param headSpace      首条之上的线高，< 0 没有
     * @param space          条目间线高，<= 0 时取 1px
     * @param showBottomLine 末条之下是否也画一条 space 高的线
     */
    public RecyclerBuild setItemSpaceWithMargin(int leftMargin, int rightMargin, int headSpace, int space, boolean showBottomLine)
    {
        // A non-positive space falls back to 1px. The same height is used as the tail cut, which
        // is drawn only when showBottomLine is true.
        int middle = space > 0 ? space : 1;
        return setItemSpace(new DividerItemDecoration.Builder(mRecyclerView.getContext())
                .setMiddleLeftMargin(leftMargin).setMiddleRightMargin(rightMargin)
                .setHeadCut(headSpace).showTopLine(headSpace > 0)
                .setMiddleHeight(middle).setTailCut(middle).showBottomLine(showBottomLine).build());
    }

    /** 网格间距：列间 horizontalSpace、行间 verticalSpace、首行之上 headSpace、末行之下 tailSpace */
    public RecyclerBuild setGridItemSpace(final int horizontalSpace, final int verticalSpace, final int headSpace, final int tailSpace)
    {
        return setItemSpace(new RecyclerView.ItemDecoration()
        {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
            {
                // Non-grid layouts count as a single column.
                int span = parent.getLayoutManager() instanceof GridLayoutManager
                        ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
                int position = parent.getChildAdapterPosition(view);
                int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
                // Each column gets a share of the gap. With span 3 and h 30, left/right are 0/20,
                // 10/10 and 20/0. Every inner gap sums to 30, the outer edges get none, and each
                // column loses the same 20px of width.
                int column = position % span;
                int h = Math.max(0, horizontalSpace);
                outRect.left = column * h / span;
                outRect.right = h - (column + 1) * h / span;
                // Top space goes only to the first row, meaning positions below span.
                outRect.top = position < span ? Math.max(0, headSpace) : 0;
                // The last row is found by integer division. With 7 items in 3 columns, position 6
                // is in row 2, the same row as count - 1, so it gets tailSpace instead of
                // verticalSpace. With 6 items, positions 3 to 5 get it.
                boolean lastRow = position / span == (count - 1) / span;
                outRect.bottom = lastRow ? Math.max(0, tailSpace) : Math.max(0, verticalSpace);
            }
        });
    }

    /**
     * The header and footer methods need a wrapper from bindAdapter first, because they call it
     * without a null check. Only containsHeader and getHeaderSize treat a missing wrapper as
     * empty.
     */
    public RecyclerBuild addHeadView(View view)
    {
        mRecyclerAdapterWithHF.addHeader(view);
        return this;
    }

    public RecyclerBuild addHeadView(View view, int index)
    {
        mRecyclerAdapterWithHF.addHeader(view, index);
        return this;
    }

    public void removeHeaderView(View view)
    {
        mRecyclerAdapterWithHF.removeHeader(view);
    }

    public boolean containsHeader(View view)
    {
        return mRecyclerAdapterWithHF != null && mRecyclerAdapterWithHF.containsHeader(view);
    }

    public int getHeaderSize()
    {
        return mRecyclerAdapterWithHF == null ? 0 : mRecyclerAdapterWithHF.getHeadSize();
    }

    public RecyclerBuild addFootView(View view)
    {
        mRecyclerAdapterWithHF.addFooter(view);
        return this;
    }

    public void removeFooterView(View view)
    {
        mRecyclerAdapterWithHF.removeFooter(view);
    }

    /**
     * Click listeners are also set on the wrapper, so they need a wrapper to be bound too.
     */
    public RecyclerBuild setOnItemClickLis(RecyclerAdapterWithHF.OnItemClickListener listener)
    {
        mRecyclerAdapterWithHF.setOnItemClickListener(listener);
        return this;
    }

    public RecyclerBuild setOnItemLongClickLis(RecyclerAdapterWithHF.OnItemLongClickListener listener)
    {
        mRecyclerAdapterWithHF.setOnItemLongClickListener(listener);
        return this;
    }
}
