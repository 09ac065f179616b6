/*
 * RecyclerView adapter over a mutable list whose row types come from the subclass's getViewType,
 * with upward paging. A scroll listener calls requestFetchMore when the user scrolls up at the top
 * edge. The fetching flag blocks repeat requests until the caller answers with fetchMoreComplete
 * (more may follow) or fetchMoreEnd (no more). setNewData resets both flags.
 */
package com.obratro.uikit.common.ui.recyclerview.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多种条目的列表适配器：每条数据按 getViewType 取布局类型；列表滑到顶部时向上取更早的数据（fetch more），
 * 取回的数据插在最前面，取完后不再触发
 */
public abstract class BaseMultiItemFetchLoadAdapter<T, K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<K> {

    public interface RequestFetchMoreListener {
        void onFetchMoreRequested();
    }

    protected final RecyclerView recyclerView;
    protected final List<T> data;
    private RequestFetchMoreListener fetchMoreListener;
    private boolean fetching;
    private boolean fetchMoreEnable = true;

    public BaseMultiItemFetchLoadAdapter(RecyclerView recyclerView, List<T> data) {
        this.recyclerView = recyclerView;
        // The given list is used as is, not copied, so outside changes alter the adapter without
        // any notify call.
        this.data = data == null ? new ArrayList<T>() : data;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // dy < 0 means scrolling toward the top, and canScrollVertically(-1) being false
                // means the top edge has been reached.
                if (dy < 0 && !view.canScrollVertically(-1)) {
                    requestFetchMore();
                }
            }
        });
    }

    protected abstract int getViewType(T item);

    public void setOnFetchMoreListener(RequestFetchMoreListener listener) {
        this.fetchMoreListener = listener;
    }

    /**
     * 到顶了：还有更早的数据且没有正在取时，向上取一页
     */
    public void requestFetchMore() {
        // An empty list never fetches, so the first page must come through setNewData.
        if (fetchMoreListener != null && fetchMoreEnable && !fetching && !data.isEmpty()) {
            fetching = true;
            fetchMoreListener.onFetchMoreRequested();
        }
    }

    /**
     * 取回一页更早的数据，插在最前面
     */
    public void fetchMoreComplete(List<T> older) {
        // Cleared even when nothing came back, so the next scroll to the top can retry.
        fetching = false;
        if (older != null && !older.isEmpty()) {
            data.addAll(0, older);
            // Inserting at 0 shifts existing rows down: with 10 rows and 5 older ones, the new
            // rows take 0–4 and the old row 0 moves to 5.
            notifyItemRangeInserted(0, older.size());
        }
    }

    /**
     * 最后一页：插入后不再向上取
     */
    public void fetchMoreEnd(List<T> older) {
        fetchMoreComplete(older);
        // Disabled after the insert, so the last page still shows; only setNewData turns fetching
        // back on.
        fetchMoreEnable = false;
    }

    public void setNewData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        fetching = false;
        fetchMoreEnable = true;
        // Full refresh, because the whole list was replaced.
        notifyDataSetChanged();
    }

    public void addData(T item) {
        data.add(item);
        // Appends at the bottom; the notified position is the new last index.
        notifyItemInserted(data.size() - 1);
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(data.get(position));
    }
}
