/*
 * RecyclerView adapter for a single row layout. It keeps its own item list and inflates layoutId
 * for every row. On each bind it records the position on the holder, then hands the holder and the
 * item to the subclass's convert. clearTo replaces the list and appendToList extends it, and each
 * then refreshes all rows.
 */
package com.kakao.common.xRecycleView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的 RecyclerView 适配器：子类在 convert 中绑定一行
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    private final int layoutId;
    /**
     * Items from the passed lists are added to this list, so later changes to the caller's list
     * aren't shown until clearTo or appendToList runs again.
     */
    private final List<T> datas = new ArrayList<>();

    public CommonAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.layoutId = layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets RecyclerView add the view itself while keeping the parent's
        // layout params.
        return new ViewHolder(mContext, LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is stored before convert so that convert can read it through
        // getmItemPosition.
        holder.mItemPosition = position;
        convert(holder, datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public abstract void convert(ViewHolder holder, T t);

    /**
     * 用 list 替换全部数据
     */
    public void clearTo(List<T> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        // notifyDataSetChanged redraws every row, not only the changed ones.
        notifyDataSetChanged();
    }

    /**
     * 在末尾追加 list
     */
    public void appendToList(List<T> list) {
        // A null list adds nothing but still triggers a full refresh.
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }
}
