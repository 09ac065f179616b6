/*
 * Renders a sorted contact list in which each row shows a name, a phone number, an optional letter
 * header and a selection icon. The selection state is read from a list handed in by the caller, so
 * the adapter only reflects membership. To toggle an item, the caller changes that shared list and
 * then refreshes the adapter. Letter headers appear only on the first row of each initial-letter
 * group, which getPositionForSection finds by scanning the data.
 */
package com.kakao.topbroker.control.storemanager.adapter;

import android.content.Context;

import com.common.support.sortlistview.SortModel;
import com.kakao.topbroker.R;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录适配器
 */
public class AddressBookAdapter extends CommonRecyclerviewAdapter<SortModel> {
    private List<SortModel> selectList = new ArrayList<>();//选中的成员列表
    private boolean needSortLetter = true;//是否需要显示字母
    private boolean mulSelect = true;//是否支持多选

    public AddressBookAdapter(Context context, List<SortModel> list) {
        super(context, R.layout.item_mul_add_borker);

        // A null list is replaced with an empty one, so the contains check in convert still has a
        // list to search.
        if (null == list)
            this.selectList = new ArrayList<SortModel>();
        else {
            this.selectList = list;
        }
    }

    public AddressBookAdapter(Context context, List<SortModel> list, boolean needSortLetter) {
        super(context, R.layout.item_mul_add_borker);

        if (null == list)
            this.selectList = new ArrayList<SortModel>();
        else {
            this.selectList = list;
        }

        // When false, no row shows a letter header and rows are separated only by dividers.
        this.needSortLetter = needSortLetter;
    }

    public void setMulSelect(boolean isSupport) {
        this.mulSelect = isSupport;
    }

    /**
     * Linear scan that returns the first row whose sort letters, uppercased, start with the given
     * character code, or -1 if none do. For rows lettered A, A, B, section 'B' returns 2. Each
     * row's sort string must be non-empty.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = getItem(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    protected void convert(ViewRecycleHolder viewHolder, SortModel sortModel, int position) {
        if (needSortLetter) {
            // The header shows only when this item's index equals the first index for its letter.
            // indexOf uses equals, so equal items resolve to the first occurrence.
            if (getDatas().indexOf(sortModel) == getPositionForSection(sortModel.getSortLetters().charAt(0))) {
                viewHolder.setVisible(R.id.character,true);
                viewHolder.setVisible(R.id.line,false);
                viewHolder.setText(R.id.character, sortModel.getSortLetters());
            } else {
                viewHolder.setVisible(R.id.character,false);
                viewHolder.setVisible(R.id.line,true);
            }
        } else {
            viewHolder.setVisible(R.id.character,false);
            // Without headers, every row except the first shows a divider line.
            viewHolder.setVisible(R.id.line,position == 0 ? false : true);
        }

        viewHolder.setText(R.id.tv_phone,sortModel.getPhone());
        viewHolder.setText(R.id.tv_name, sortModel.getName());


        if (mulSelect) {//需要支持多选

            // The selected or unselected icon depends on whether the shared list contains this
            // item by equals.
            if (null != selectList && selectList.contains(sortModel))
                viewHolder.setImageResource(R.id.img_select, R.drawable.btn_selected);
            else
                viewHolder.setImageResource(R.id.img_select, R.drawable.btn_select_cancel);

            viewHolder.setVisible(R.id.img_select,true);
        } else {//不支持多选
            viewHolder.setVisible(R.id.img_select,false);
        }
    }
}
