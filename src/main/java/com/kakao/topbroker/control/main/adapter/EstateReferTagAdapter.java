/*
 * Tag adapter for a flow layout that forces every chip to one pixel width given at construction,
 * and reports which positions start out selected from a list the caller supplies.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.kakao.topbroker.R;
import com.dorvono.dorvono.component.flowlayout.OnInitSelectedPosition;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.rxlibui.component.superadapter.baseadapter.CommonBaseAdapter;
import com.dorvono.rxlibui.component.superadapter.baseadapter.ViewBaseHolder;

import java.util.List;

public class EstateReferTagAdapter extends CommonBaseAdapter<String> implements OnInitSelectedPosition {

    /**
     * Only consulted by isSelectedPosition; the adapter itself never changes it.
     */
    private List<Integer> selectList;
    private int width;
    public List<Integer> getSelectList() {
        return selectList;
    }

    public void setSelectList(List<Integer> selectList) {
        this.selectList = selectList;
    }
    public EstateReferTagAdapter(Context context, int layoutId, int width) {
        super(context, layoutId);
        this.width = width;
    }

    @Override
    public boolean isSelectedPosition(int position) {
        // The int position is autoboxed to Integer for contains, so position 2 counts as selected
        // when the list holds the value 2.
        return AbPreconditions.checkNotEmptyList(selectList) && selectList.contains(position);
    }

    @Override
    protected void convert(ViewBaseHolder holder, String s, int position) {
        // The cast requires tv_tag's layout params to be LinearLayout params; the stored width
        // then overrides the layout's own width for every chip.
        LinearLayout.LayoutParams layoutParams =  (LinearLayout.LayoutParams)holder.getView(R.id.tv_tag).getLayoutParams();
        layoutParams.width = width;
        holder.getView(R.id.tv_tag).setLayoutParams(layoutParams);
        holder.setText(R.id.tv_tag,s);
    }
}
