/*
 * Backs a flow layout of text tags built from CommonModel items and reports which positions start
 * selected through OnInitSelectedPosition, using chooseList as the chosen positions.
 */
package com.kakao.second.house.adapter;

import android.content.Context;

import com.telsarel.broker.R;
import com.dorvono.dorvono.component.flowlayout.OnInitSelectedPosition;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.rxlibui.component.pickview.commonpicker.CommonModel;
import com.dorvono.rxlibui.component.superadapter.baseadapter.CommonBaseAdapter;
import com.dorvono.rxlibui.component.superadapter.baseadapter.ViewBaseHolder;

import java.util.LinkedList;
import java.util.List;

public class HouseTagAdapter extends CommonBaseAdapter<CommonModel> implements OnInitSelectedPosition {
    /**
     * Positions of the chosen tags; this stays null until setChooseList or addChoosePosition
     * provides a list.
     */
    private List<Integer> chooseList;


    public List<Integer> getChooseList() {
        return chooseList;
    }

    public HouseTagAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    /**
     * Applied to the enabled state of every tag view on bind.
     */
    private boolean itemClickEnable=true;

    public void setItemClickEnable(boolean itemClickEnable) {
        this.itemClickEnable = itemClickEnable;
    }

    public void setChooseList(List<Integer> chooseList) {
        this.chooseList = chooseList;
    }


    public void addChoosePosition(int position) {

       // A null or an empty list is replaced by a new LinkedList, so an empty list passed to
       // setChooseList is no longer shared afterward.
       if (!AbPreconditions.checkNotEmptyList(chooseList)){
           chooseList=new LinkedList<>();
       }

        // Duplicates are not filtered, so the same position can be added more than once.
        chooseList.add(position);

    }

    @Override
    protected void convert(ViewBaseHolder holder, CommonModel tag, int position) {
        holder.setText(R.id.tv_tag,tag.getText());
        holder.getConvertView().setEnabled(itemClickEnable);
    }

    @Override
    public boolean isSelectedPosition(int position) {
        // With a null or empty list, no position counts as selected.
        return AbPreconditions.checkNotEmptyList(chooseList)&&chooseList.contains(position);
    }
}
