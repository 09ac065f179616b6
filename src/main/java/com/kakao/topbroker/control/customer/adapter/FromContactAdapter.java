/*
 * Lists phone contacts in a ListView, each row showing name and phone number. A letter header
 * appears on the first row of each sort-letter group. Headers are placed correctly only when the
 * list is sorted by sort letter.
 */
package com.kakao.topbroker.control.customer.adapter;

import android.content.Context;

import com.common.support.sortlistview.SortModel;
import com.kakao.topbroker.R;
import com.dorvono.rxlibui.component.superadapter.baseadapter.CommonBaseAdapter;
import com.dorvono.rxlibui.component.superadapter.baseadapter.ViewBaseHolder;

/**
 * 通讯录联系人列表Adapter
 */
public class FromContactAdapter extends CommonBaseAdapter<SortModel> {

    public FromContactAdapter(Context context) {
        super(context, R.layout.item_from_contact);
    }

    @Override
    protected void convert(ViewBaseHolder helper, SortModel item, int position) {
        // The row's model is fetched again by position from the adapter list.
        SortModel modelItem= getItem(position);

        int section = getSectionForPosition(position);
        // A row gets a header when it is the first row with its letter, e.g. letters A, A, B show
        // headers on rows 0 and 2.
        if (position == getPositionForSection(section)) {
            helper.setVisible(R.id.character,true);
            helper.setText(R.id.character, modelItem.getSortLetters());
        } else {
            helper.setVisible(R.id.character,false);
        }
        helper.setText(R.id.phone, modelItem.getPhone());
        helper.setText(R.id.name, modelItem.getName());
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        return getList().get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Linear scan on every bind that returns the first index whose upper-cased first letter
        // matches.
        for (int i = 0; i < getList().size(); i++) {
            String sortStr = getList().get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        // -1 when no row matches, which never equals a real position, so the header stays hidden.
        return -1;
    }
}
