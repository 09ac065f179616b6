/*
 * Offers a list of strings as a three-column tag grid and reports the chosen ones as positions in
 * that list. Item clicks edit the PopCommonAdapter's shared select list, following the single- or
 * multi-select mode fixed at construction and the optional cancel switch. setData and setSelect
 * only reach the adapter once getConView has built it. On commit the popup closes and the selected
 * strings are turned into indexes into the list last passed to setData.
 */
package com.kakao.topbroker.support.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.dorvono.rxlibui.component.pop.BasePopWindow;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;

import java.util.ArrayList;
import java.util.List;

public class RecycleViewPop extends BasePopWindow implements View.OnClickListener {

    private TextView mTvTitle;
    private TextView mTvClose;
    private RecyclerView mRecycleView;
    private TextView mTvCommit;
    private PopCommonAdapter myAdapter;
    private View rootView;
    /**
     * List last passed to setData; commit looks indexes up here, not in the adapter.
     */
    private List<String> data;
    private OnClickListener onClickListener;
    private String title;
    /**
     * true lets any number of items be chosen; false keeps at most one.
     */
    private boolean mulSelect = false;
    //单选时是否能取消选中
    private boolean cancelEnable = false;
    private Context context;

    public RecycleViewPop(Context context,int width, int height, boolean mulSelect, OnClickListener onClickListener) {
        super(context,width,height);
        this.mulSelect = mulSelect;
        this. context = context;
        this.onClickListener = onClickListener;
    }

    public RecycleViewPop(Context context, boolean mulSelect, OnClickListener onClickListener) {
        super(context);
        this.mulSelect = mulSelect;
        this. context = context;
        this.onClickListener = onClickListener;
    }

    @Override
    protected View getConView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.common_recycle_pop, null);

        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mTvClose = (TextView) rootView.findViewById(R.id.tv_close);
        mTvCommit = (TextView) rootView.findViewById(R.id.tv_commit);
        mRecycleView = (RecyclerView) rootView.findViewById(R.id.recycle_view);

        myAdapter = new PopCommonAdapter(context);

        new RecyclerBuild(mRecycleView)
                .setGridLayoutNoScroll(3)
                .bindAdapter(myAdapter, true)//加载视图和loading视图是否添加进view
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                        // Example in single mode with A chosen: tapping B clears the list and adds
                        // B; tapping A again removes it only when cancelEnable is set.
                        String select = myAdapter.getItem(position);
                        List<String> list = myAdapter.getSelect();
                        if (list.contains(select)) {
                            //单选时可以取消
                            if (mulSelect || cancelEnable) {
                                list.remove(select);
                            }
                        } else {
                            if (mulSelect) {
                                list.add(select);
                            } else {
                                // Clearing keeps single mode at one item even if setSelect passed
                                // a longer list.
                                if (list.size() >= 1) {
                                    list.clear();
                                }
                                list.add(select);
                            }
                        }
                        myAdapter.notifyDataSetChanged();
                    }
                });

        mTvCommit.setOnClickListener(this);
        mTvClose.setOnClickListener(this);
        return rootView;

    }


    public RecycleViewPop setTitle(String title) {
        this.title = title;
        // Before getConView the text is only stored in the field.
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
        return this;
    }

    public RecycleViewPop setSelect(List<String> select) {
        //防止空指针，pop没创建的时候
        if (myAdapter != null) {
            // The adapter keeps this list itself, so later clicks change the caller's list.
            myAdapter.setSelect(select);
            myAdapter.notifyDataSetChanged();
        }
        return this;
    }

    public List<String> getData() {
        if (myAdapter != null) {
           return myAdapter.getDatas();
        }
        return null;
    }

    public RecycleViewPop setData(List<String> data) {
        this.data = data;
        //防止空指针，pop没创建的时候
        if (myAdapter != null) {
            // New data drops the old selection, which may hold strings absent from the new list.
            myAdapter.getSelect().clear();
            myAdapter.replaceAll(data);
        }
        return this;
    }

    public RecycleViewPop setCancelEnable(boolean cancelEnable) {
        this.cancelEnable = cancelEnable;
        return this;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == mTvClose) {
            dismiss();
        } else if (v == mTvCommit) {
            dismiss();
            // Close only dismisses; commit dismisses and then reports.
            if (onClickListener != null && myAdapter.getSelect() != null) {
                List<Integer> index = new ArrayList<Integer>();
                for (String select : myAdapter.getSelect()) {
                    // Indexes follow selection order, not list order: with data [A, B, C] and
                    // selection [C, A] the callback gets [2, 0]; a selected string absent from
                    // data is skipped and duplicates map to their first position.
                    Integer i = data.indexOf(select);
                    if (i >= 0) {
                        index.add(i);
                    }
                }
                onClickListener.onClick(index);
            }
        }
    }

    /**
     * Receives positions in the data list; an empty list means nothing was chosen.
     */
    public interface OnClickListener {
        /**
         * @param index 点击后的索引集合
         */
        void onClick(List<Integer> index);
    }
}
