/*
 * Adapts the wheel to PickerItem lists. setData keeps the items and passes their texts to LoopView
 * in the same order, so a wheel index is also an index into mItems. The constructor installs a
 * LoopScrollListener that forwards each release to OnPickedListener together with the caller's
 * requestCode, so one listener can tell several pickers apart.
 */
package com.dorvono.rxlibui.component.pickview.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvono.rxlibui.component.pickview.timepick.LoopScrollListener;
import com.dorvono.rxlibui.component.pickview.timepick.LoopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 以 PickerItem 为数据的滚轮，停下时带上 requestCode 回调选中项
 */
public class PickerView extends LoopView
{
    private List<? extends PickerItem> mItems = new ArrayList<>();
    private int mRequestCode;
    private OnPickedListener mOnPickedListener;

    public PickerView(Context context)
    {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Calling setLoopListener on this view later would replace this bridge, and onPicked would
        // no longer be called.
        setLoopListener(new LoopScrollListener()
        {
            @Override
            public void onItemSelect(int item)
            {
                // An index beyond mItems is dropped instead of being passed to onPicked.
                if (mOnPickedListener != null && item < mItems.size())
                {
                    mOnPickedListener.onPicked(mRequestCode, mItems.get(item));
                }
            }
        });
    }

    public void setRequestCode(int requestCode)
    {
        mRequestCode = requestCode;
    }

    public void setOnPickedListener(OnPickedListener onPickedListener)
    {
        mOnPickedListener = onPickedListener;
    }

    public void setData(List<? extends PickerItem> items)
    {
        // A null list becomes empty, so the wheel shows nothing and releases send no pick.
        mItems = items == null ? new ArrayList<PickerItem>() : items;
        List<String> texts = new ArrayList<>();
        for (PickerItem item : mItems)
        {
            texts.add(item.getText());
        }
        setDataList(texts);
    }

    /** 选中第 position 项，不回调 */
    public void setSelected(int position)
    {
        setInitPosition(position);
    }

    public interface OnPickedListener
    {
        void onPicked(int requestCode, PickerItem item);
    }
}
