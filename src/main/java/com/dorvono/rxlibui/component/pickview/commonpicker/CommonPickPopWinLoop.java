/*
 * Single-wheel popup picker over any list of PickerItem: it puts each item's text on the wheel,
 * starts at the item matching the given selection, keeps the wheel position as it scrolls, and on
 * confirm reports that item's id and text before closing. A click on cancel, confirm or the
 * background closes the popup; only confirm calls the listener.
 */
package com.dorvono.rxlibui.component.pickview.commonpicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dorvono.rxlibui.component.pickview.timepick.LoopScrollListener;
import com.dorvono.rxlibui.component.pickview.timepick.LoopView;
import com.dorvono.rxlibui.component.pickview.view.PickerItem;
import com.dorvono.rxlibui.component.pop.BasePopWindow;
import com.telnono.main.baseplatform.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单列滚轮选择：初始选中显示文字（或标识）等于 selected 的一项，确定时回调选中项的标识与文字
 */
public class CommonPickPopWinLoop<T extends PickerItem> extends BasePopWindow implements View.OnClickListener
{
    private View contentView;
    private final List<T> mList;
    private final OnPickCompletedListener mListener;
    /**
     * Index into mList of the current wheel position; set by the scroll listener and read on
     * confirm.
     */
    private int mPosition;

    /** 选中项放在最后的写法 */
    public CommonPickPopWinLoop(Context context, List<T> list, OnPickCompletedListener listener, String selected)
    {
        this(context, selected, list, listener);
    }

    public CommonPickPopWinLoop(Context context, String selected, List<T> list, OnPickCompletedListener listener)
    {
        super(context);
        // A null list becomes empty, so the wheel shows nothing and confirm reports nothing.
        mList = list == null ? new ArrayList<T>() : list;
        mListener = listener;
        mPosition = indexOf(selected);

        // contentView must already have been set by getConView at this point; this constructor
        // does not assign it.
        LoopView loopView = (LoopView) contentView.findViewById(R.id.picker_one);
        List<String> texts = new ArrayList<>();
        for (T item : mList)
        {
            texts.add(item.getText());
        }
        loopView.setDataList(texts);
        loopView.setInitPosition(mPosition);
        loopView.setLoopListener(new LoopScrollListener()
        {
            @Override
            public void onItemSelect(int item)
            {
                mPosition = item;
            }
        });
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(this);
        contentView.setOnClickListener(this);
    }

    /** 没有匹配时选第一项 */
    private int indexOf(String selected)
    {
        if (selected != null)
        {
            for (int i = 0; i < mList.size(); i++)
            {
                // Each item is checked for its text, then its id, and the first match wins; for
                // example selected "B" over items (A, 1) and (B, 2) gives index 1.
                if (selected.equals(mList.get(i).getText()) || selected.equals(mList.get(i).getId()))
                {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    protected View getConView(Context context)
    {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_common_picker_loop, null);
        return contentView;
    }

    @Override
    public void onClick(View v)
    {
        // The size check covers the empty list, where mPosition stays 0; cancel and background
        // clicks skip the callback but still close the popup.
        if (v.getId() == R.id.btn_confirm && mListener != null && mPosition < mList.size())
        {
            T item = mList.get(mPosition);
            mListener.onPickCompleted(item.getId(), item.getText());
        }
        dismiss();
    }

    public interface OnPickCompletedListener
    {
        /** tagStr：选中项标识；displayStr：显示文字 */
        void onPickCompleted(String tagStr, String displayStr);
    }
}
