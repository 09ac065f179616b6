/*
 * Supplies string tags to a flow layout through a base adapter and reports which positions start
 * out selected, using the positions held in chooseList. Positions can be set all at once with
 * setChooseList or appended one at a time with addChoosePosition; isSelectedPosition only reads
 * that list.
 */
package com.kakao.topbroker.control.customer.adapter;

import android.content.Context;

import com.kakao.topbroker.R;
import com.dorvono.dorvono.component.flowlayout.OnInitSelectedPosition;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.rxlibui.component.superadapter.baseadapter.CommonBaseAdapter;
import com.dorvono.rxlibui.component.superadapter.baseadapter.ViewBaseHolder;

import java.util.LinkedList;
import java.util.List;

public class TagAdapter extends CommonBaseAdapter<String> implements OnInitSelectedPosition{

    private List<Integer> chooseList;
    private boolean itemClickEnable = true;
    public List<Integer> getChooseList() {
        return chooseList;
    }

    public TagAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public void setItemClickEnable(boolean clickEnable){
        itemClickEnable = clickEnable;
    }

    public void setChooseList(List<Integer> chooseList) {
        this.chooseList = chooseList;
    }

    public void addChoosePosition(int pos){
        // When checkNotEmptyList rejects the current list, a new LinkedList replaces it before the
        // position is appended.
        if(!AbPreconditions.checkNotEmptyList(chooseList)){
            chooseList = new LinkedList<>();
        }

        chooseList.add(pos);
    }

    @Override
    public boolean isSelectedPosition(int position) {
        // contains compares Integer values, so a position added twice gives the same answer as one
        // added once.
        if(AbPreconditions.checkNotEmptyList(chooseList) && chooseList.contains(position)){
            return true;
        }
        return false;
    }

    @Override
    protected void convert(ViewBaseHolder viewHolder, String o, int position) {
        viewHolder.setText(R.id.tv_tag, o);
        // setItemClickEnable only takes effect here, when a row is bound; it triggers no redraw,
        // so rows already on screen keep their old state until they are rebound.
        viewHolder.getConvertView().setEnabled(itemClickEnable);
    }
}
