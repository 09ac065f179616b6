/*
 * Popup window that lists MicroStoreHouseType names in a vertical list and passes the tapped item
 * to the OnClickListener supplied in the constructor. The adapter is created in getConView, and
 * setData fills it, so setData depends on that view having been built. Each row compares its name
 * with selectValue and draws the match in the highlight color and all other rows in the normal
 * color.
 */
package com.kakao.topbroker.control.main.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.control.microstore.MicroStoreHouseType;
import com.dorvono.rxlibui.component.pop.BasePopWindow;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.ScreenUtil;

import java.util.List;

//弹出框
public class ChoosePopWindow extends BasePopWindow {

    /**
     * Compared against each row's name in convert, so it must be set before any rows are bound.
     */
    private String selectValue;

    public interface OnClickListener {
        void onClickCallBack(MicroStoreHouseType item);
    }

    OnClickListener onClickListener;

    public ChoosePopWindow(Context context, OnClickListener onClickListener) {
        // Two dp sizes, 100 and 290, are converted to pixels and passed to the base popup
        // constructor.
        super(context, ScreenUtil.dip2px(100), ScreenUtil.dip2px(290));
        this.onClickListener = onClickListener;
    }

    @Override
    protected View getConView(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.choose_pop_window, null);
        RecyclerView xRecyclerView = (RecyclerView) view.findViewById(R.id.xRecyclerView);
        adapter = new ChoosePopAdapter(context);

        // Turns off the popup animation.
        setAnimationEable(false);
        new RecyclerBuild(xRecyclerView).setLinerLayout(true).bindAdapter(adapter, true).setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                // The outer field is reached through ChoosePopWindow.this because the callback's
                // own parameter is also named adapter.
                MicroStoreHouseType item = ChoosePopWindow.this.adapter.getItem(position);
                // Clicks are dropped when no listener was given.
                if (onClickListener != null) {
                    onClickListener.onClickCallBack(item);
                }
            }
        });

        return view;

    }

    ChoosePopAdapter adapter;

    public void setData(List<MicroStoreHouseType> list) {
        adapter.replaceAll(list);
    }

    public void setSelectValue(String selectValue) {
        this.selectValue = selectValue;
    }

    /**
     * Uses a single delegate for every item, so all rows share one layout.
     */
    class ChoosePopAdapter extends MultiItemTypeRecyclerAdapter<MicroStoreHouseType> {

        public ChoosePopAdapter(Context context) {
            super(context);
            addItemViewDelegate(new ItemViewDelegate<MicroStoreHouseType>() {

                @Override
                public int getItemViewLayoutId() {
                    return R.layout.item_simple_text_view;
                }

                @Override
                public boolean isForViewType(MicroStoreHouseType item, int position) {
                    return true;
                }

                @Override
                public void convert(ViewRecycleHolder holder, final MicroStoreHouseType data, final int position) {
                    // A row is highlighted only when its name equals selectValue exactly.
                    if (selectValue.equals(data.getName())) {
                        holder.setTextColor(R.id.tv_text, context.getResources().getColor(R.color.color_ff801a));
                    } else {
                        holder.setTextColor(R.id.tv_text, context.getResources().getColor(R.color.cl_333333));
                    }
                    holder.setText(R.id.tv_text, data.getName());
                }


            });
        }
    }

}
