/*
 * A RecyclerView adapter that holds a list of items and maps each item to a view type by asking
 * registered delegates in order. A delegate's index in the list becomes the view type:
 * getItemViewType produces it, onCreateViewHolder turns it back into a delegate to inflate the
 * layout, and onBindViewHolder uses it to pick the delegate that binds. Click and long-click
 * listeners are attached once per holder at creation. The data-changing methods mutate mDatas and
 * then refresh the whole list, except removeWithoutNotify.
 */
package com.dorvono.rxlibui.component.superadapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 多条目类型 RecyclerView 适配器：按加入顺序询问各 ItemViewDelegate，第一个认领的决定条目类型
 */
public class MultiItemTypeRecyclerAdapter<T> extends RecyclerView.Adapter<ViewRecycleHolder>
{
    protected Context mContext;
    protected List<T> mDatas = new ArrayList<>();
    /** 外层 RecyclerAdapterWithHF 的头部个数，子类用它把 adapter 位置换成数据位置 */
    protected int headCount;

    /**
     * Delegates must be added before the first getItemViewType call, since the index of each
     * delegate is the view type it produces.
     */
    private final List<ItemViewDelegate<T>> mDelegates = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private OnAdapterClickListener mAdapterListener;

    public MultiItemTypeRecyclerAdapter(Context context)
    {
        mContext = context;
    }

    public MultiItemTypeRecyclerAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate)
    {
        mDelegates.add(delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Reads mDatas with the raw position, so an item exists for every index below
        // getItemCount.
        T item = mDatas.get(position);
        for (int i = 0; i < mDelegates.size(); i++)
        {
            if (mDelegates.get(i).isForViewType(item, position))
            {
                // The first claiming delegate wins: with delegates [A, B] where both claim an
                // item, the type is 0 and B is never used for it.
                return i;
            }
        }
        // Reached when no delegate claims the item, so every item must be claimed by some
        // delegate.
        throw new IllegalArgumentException("No ItemViewDelegate matches position " + position);
    }

    @Override
    public ViewRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        ItemViewDelegate<T> delegate = mDelegates.get(viewType);
        ViewRecycleHolder holder = ViewRecycleHolder.createViewHolder(mContext, parent, delegate.getItemViewLayoutId());
        // Listeners are set here, once per holder, not on every bind.
        setListener(holder, viewType);
        return holder;
    }

    protected boolean isEnabled(int viewType)
    {
        return true;
    }

    protected void setListener(final ViewRecycleHolder viewHolder, int viewType)
    {
        // A subclass returning false for a view type gets holders with no click or long-click
        // handling at all.
        if (!isEnabled(viewType))
        {
            return;
        }
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mOnItemClickListener != null)
                {
                    // The position is read when the click happens, so it reflects where the holder
                    // is now rather than where it was first bound.
                    mOnItemClickListener.onItemClick(v, viewHolder, viewHolder.getAdapterPosition());
                }
            }
        });
        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                // Returns false when no listener is set, so the long press is not consumed.
                return mOnItemClickListener != null
                        && mOnItemClickListener.onItemLongClick(v, viewHolder, viewHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewRecycleHolder holder, int position)
    {
        // convert 收到的是 RecyclerView 中的位置（含外层头部），子类需要数据下标时自己减去 headCount
        mDelegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), holder.getLayoutPosition());
    }

    @Override
    public int getItemCount()
    {
        return mDatas.size();
    }

    public T getItem(int position)
    {
        return mDatas.get(position);
    }

    public List<T> getDatas()
    {
        return mDatas;
    }

    /** 整体替换数据（刷新、第一页） */
    public void replaceAll(List<T> datas)
    {
        mDatas.clear();
        // A null list clears the adapter and still refreshes it.
        if (datas != null)
        {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /** 追加数据（加载更多） */
    public void addAll(List<T> datas)
    {
        // A null or empty page neither changes the data nor triggers a refresh.
        if (datas != null && !datas.isEmpty())
        {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void add(T t)
    {
        mDatas.add(t);
        notifyDataSetChanged();
    }

    public void add(int position, T t)
    {
        mDatas.add(position, t);
        notifyDataSetChanged();
    }

    public void remove(T t)
    {
        // Refreshes only when an equal item was actually found and removed.
        if (mDatas.remove(t))
        {
            notifyDataSetChanged();
        }
    }

    public void remove(int position)
    {
        // The position is a data index, not an adapter position that includes outer header rows.
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    /** 只删数据，由调用者自己做删除动画（notifyItemRemoved） */
    public void removeWithoutNotify(int position)
    {
        mDatas.remove(position);
    }

    public void clear()
    {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void setHeadCount(int headCount)
    {
        // Only stores the value; this class itself never reads it.
        this.headCount = headCount;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnAdapterItemListener(OnAdapterClickListener listener)
    {
        mAdapterListener = listener;
    }

    /**
     * Returns the listener as a raw type, since the field is declared without a type argument.
     */
    public OnAdapterClickListener getAdapterListener()
    {
        return mAdapterListener;
    }

    /** 条目内某个控件被点击：viewId 为控件 id */
    public interface OnAdapterClickListener<T>
    {
        void onclick(int viewId, ViewRecycleHolder holder);
    }

    public interface OnItemClickListener
    {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
