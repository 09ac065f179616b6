/*
 * Wraps another adapter and places header views before its items and footer views after them,
 * translating positions both ways. Headers and footers get view types from two negative ranges
 * that encode their index, so onCreateViewHolder can decode which view to wrap. Their holders hold
 * a FrameLayout, into which onBindViewHolder puts the current view. Change notices from the
 * wrapped adapter are re-issued shifted by the header count. Item clicks are reported with
 * wrapped-adapter positions.
 */
package com.dorvono.rxlibui.component.pullrefresh.recyclerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 给任意 RecyclerView.Adapter 加头部、尾部：位置 [0, 头部数) 为头部，其后为被包装的条目，最后为尾部
 */
public class RecyclerAdapterWithHF extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /** 头、尾的 viewType 取负数区间，避开被包装 adapter 的类型 */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    /**
     * Example: with two headers and ten items, position 1 has type MIN_VALUE + 1, and position 12,
     * the first footer, has type MIN_VALUE / 2.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter mAdapter;
    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public RecyclerAdapterWithHF(RecyclerView.Adapter adapter)
    {
        mAdapter = adapter;
        // Keeps this adapter in step with the wrapped one. Range notices are shifted past the
        // headers: items inserted at 0 with three headers are announced at 3.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver()
        {
            @Override
            public void onChanged()
            {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount)
            {
                notifyItemRangeChanged(positionStart + getHeadSize(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount)
            {
                notifyItemRangeInserted(positionStart + getHeadSize(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount)
            {
                notifyItemRangeRemoved(positionStart + getHeadSize(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount)
            {
                // A move is reported as a full change instead of being translated.
                notifyDataSetChanged();
            }
        });
    }

    private RecyclerView mRecyclerView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        mRecyclerView = recyclerView;
    }

    /** 所在的 RecyclerView，还没设给 RecyclerView 时为 null */
    public RecyclerView getRecyclerView()
    {
        return mRecyclerView;
    }

    public int getHeadSize()
    {
        return mHeaders.size();
    }

    /** adapter 位置换成被包装 adapter 的数据位置 */
    public int getRealPosition(int position)
    {
        // Example: with two headers, adapter position 5 is data position 3; header positions give
        // negative results.
        return position - mHeaders.size();
    }

    public boolean isHeader(int position)
    {
        return position < mHeaders.size();
    }

    public boolean isFooter(int position)
    {
        return position >= mHeaders.size() + mAdapter.getItemCount();
    }

    public boolean containsHeader(View view)
    {
        return mHeaders.contains(view);
    }

    public void addHeader(View view)
    {
        addHeader(view, mHeaders.size());
    }

    public void addHeader(View view, int index)
    {
        if (!mHeaders.contains(view))
        {
            // An out-of-range index is clamped: index 5 with two headers inserts at 2, and index
            // -1 inserts at 0. A view already present is ignored.
            mHeaders.add(Math.max(0, Math.min(index, mHeaders.size())), view);
            // A full refresh is used because every later position and header view type shifts.
            notifyDataSetChanged();
        }
    }

    public void removeHeader(View view)
    {
        if (mHeaders.remove(view))
        {
            notifyDataSetChanged();
        }
    }

    public void addFooter(View view)
    {
        if (!mFooters.contains(view))
        {
            mFooters.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeFooter(View view)
    {
        if (mFooters.remove(view))
        {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount()
    {
        return mHeaders.size() + mAdapter.getItemCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        if (isHeader(position))
        {
            return TYPE_HEADER + position;
        }
        if (isFooter(position))
        {
            // The footer type counts from the first footer: the position minus the headers minus
            // the wrapped items.
            return TYPE_FOOTER + position - mHeaders.size() - mAdapter.getItemCount();
        }
        return mAdapter.getItemViewType(getRealPosition(position));
    }

    @Override
    public long getItemId(int position)
    {
        if (isHeader(position) || isFooter(position))
        {
            // Header and footer rows carry no stable id.
            return RecyclerView.NO_ID;
        }
        return mAdapter.getItemId(getRealPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Decodes the index from the view type ranges; any other type belongs to the wrapped
        // adapter, which creates the holder.
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaders.size())
        {
            return new HFViewHolder(wrap(mHeaders.get(viewType - TYPE_HEADER)));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooters.size())
        {
            return new HFViewHolder(wrap(mFooters.get(viewType - TYPE_FOOTER)));
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    /** 头尾 View 可能被多次创建 ViewHolder：先从旧父布局摘下，再装进一个新的容器 */
    private View wrap(View view)
    {
        FrameLayout frameLayout = new FrameLayout(view.getContext());
        // Full width, with the height taken from the header or footer itself.
        frameLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        put(frameLayout, view);
        return frameLayout;
    }

    /** 容器里换上此刻站在这个位置的头尾 View（同一位置的头尾可能已换成另一个） */
    private void put(ViewGroup container, View view)
    {
        // Rebinding the holder that already holds this view does nothing.
        if (view.getParent() == container)
        {
            return;
        }
        // A View can have only one parent, so it is detached first; this also moves it out of an
        // older holder's container.
        if (view.getParent() instanceof ViewGroup)
        {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.removeAllViews();
        container.addView(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof HFViewHolder)
        {
            // A header's index equals its position; a footer's index is the position minus the
            // headers minus the wrapped items.
            put((ViewGroup) holder.itemView, isHeader(position) ? mHeaders.get(position) : mFooters.get(position - mHeaders.size() - mAdapter.getItemCount()));
            return;
        }
        final int realPosition = getRealPosition(position);
        mAdapter.onBindViewHolder(holder, realPosition);
        if (onItemClickListener != null)
        {
            // The listener reads getAdapterPosition at click time, so it reports the item's
            // current data position even after inserts above it since binding.
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onItemClickListener.onItemClick(RecyclerAdapterWithHF.this, holder, getRealPosition(holder.getAdapterPosition()));
                }
            });
        }
        if (onItemLongClickListener != null)
        {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    onItemLongClickListener.onItemLongClick(RecyclerAdapterWithHF.this, holder, getRealPosition(holder.getAdapterPosition()));
                    // Returning true consumes the long press, so no click follows.
                    return true;
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener)
    {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    static class HFViewHolder extends RecyclerView.ViewHolder
    {
        HFViewHolder(View itemView)
        {
            super(itemView);
        }
    }

    public interface OnItemClickListener
    {
        void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position);
    }

    public interface OnItemLongClickListener
    {
        void onItemLongClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position);
    }
}
