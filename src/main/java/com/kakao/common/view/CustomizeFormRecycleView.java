/*
 * Builds one tag view per option inside a wrapping FlexboxLayout and keeps the selected option
 * indexes in select. onItemClicked updates that list and then restyles every tag from it, so the
 * list alone decides which tags look selected. replace rebuilds the tags and the selection
 * together, and getSelect hands out a sorted copy. showRedTitle turns the title red, and a later
 * selection turns it grey again.
 */
package com.kakao.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.telsarel.broker.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 表单中的选择项：标题加一组可点选的标签。单选（cfrv_single）时点一项即选中该项；
 * 多选时点一下选中、再点取消，最多选 maxNum 项（0 为不限）。
 */
public class CustomizeFormRecycleView extends LinearLayout {
    private final TextView tvTitle;
    private final FlexboxLayout flexbox;
    private final boolean single;
    private int maxNum;
    /**
     * Option indexes in click order. getSelect sorts a copy for callers.
     */
    private final List<Integer> select = new ArrayList<>();
    private ItemClick itemClick;

    /**
     * 点选后回调（选中项已更新）
     */
    public interface ItemClick {
        void onClick();
    }

    public CustomizeFormRecycleView(Context context) {
        this(context, null);
    }

    public CustomizeFormRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.customize_form_recycle_view, this, true);
        tvTitle = (TextView) findViewById(R.id.tv_form_title);
        flexbox = (FlexboxLayout) findViewById(R.id.fl_form_items);
        flexbox.setFlexWrap(FlexWrap.WRAP);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomizeFormRecycleView);
        tvTitle.setText(a.getString(R.styleable.CustomizeFormRecycleView_cfrv_title));
        // Read once at construction. The default is multi-select.
        single = a.getBoolean(R.styleable.CustomizeFormRecycleView_cfrv_single, false);
        a.recycle();
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * 选中项的下标，从小到大
     */
    public List<Integer> getSelect() {
        List<Integer> list = new ArrayList<>(select);
        Collections.sort(list);
        return list;
    }

    /**
     * 换成 data 这组选项，defaults 中的选项为选中
     */
    public void replace(List<String> data, List<String> defaults) {
        flexbox.removeAllViews();
        select.clear();
        // Clears any red set by showRedTitle, since the selection is being reset.
        tvTitle.setTextColor(getResources().getColor(R.color.sys_grey_1));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < data.size(); i++) {
            // Captured per item, so each click handler reports its own index.
            final int index = i;
            TextView item = (TextView) inflater.inflate(R.layout.tag_list_item, flexbox, false);
            item.setText(data.get(i));
            // In single mode only the first matching option is preselected. For example, defaults
            // {B, C} over options [A, B, C] select only index 1.
            if (defaults != null && defaults.contains(data.get(i)) && (!single || select.isEmpty())) {
                select.add(i);
                item.setSelected(true);
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(index);
                }
            });
            flexbox.addView(item);
        }
    }

    private void onItemClicked(int index) {
        if (single) {
            // Clicking the selected item in single mode keeps it selected. A click never empties
            // the selection in this mode.
            select.clear();
            select.add(index);
        } else if (select.contains(index)) {
            // Integer.valueOf makes this remove by value. A plain int would remove by list
            // position.
            select.remove(Integer.valueOf(index));
        } else if (maxNum <= 0 || select.size() < maxNum) {
            select.add(index);
        }
        // Every tag is restyled from select, not just the clicked one, which also clears the old
        // choice in single mode.
        for (int i = 0; i < flexbox.getChildCount(); i++) {
            flexbox.getChildAt(i).setSelected(select.contains(i));
        }
        // Only turns the title back to grey. Nothing here turns it red.
        if (!select.isEmpty()) {
            tvTitle.setTextColor(getResources().getColor(R.color.sys_grey_1));
        }
        if (itemClick != null) {
            itemClick.onClick();
        }
    }

    /**
     * 必填未选时标题变红
     */
    public void showRedTitle() {
        if (select.isEmpty()) {
            tvTitle.setTextColor(getResources().getColor(R.color.sys_red));
        }
    }
}
