/*
 * Title entry with a label and up and down arrows that switches between an open look (up arrow,
 * blue label) and a closed look (down arrow, label yellow if selected, grey if not). setTitle
 * records the selected flag that dismiss reuses; before the first show or dismiss, arrow
 * visibility comes from the inflated layout.
 */
package com.common.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsarel.broker.R;

public class DataSelectTitle extends LinearLayout {

    private TextView tvSelectTitle;
    private ImageView ivSelectUp, ivSelectDown;
    private boolean selected;

    public DataSelectTitle(Context context) {
        super(context);
        init(context);
    }

    public DataSelectTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DataSelectTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Inflates into this layout, so view is this and the lookups search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.date_slelect_title, this, true);
        tvSelectTitle = (TextView) view.findViewById(R.id.tv_select_title);
        ivSelectUp = (ImageView) view.findViewById(R.id.iv_select_up);
        ivSelectDown = (ImageView) view.findViewById(R.id.iv_select_down);
    }

    public void show() {
        ivSelectDown.setVisibility(GONE);
        ivSelectUp.setVisibility(VISIBLE);
        tvSelectTitle.setTextColor(getResources().getColor(R.color.sys_blue));
    }

    public void dismiss() {
        ivSelectDown.setVisibility(VISIBLE);
        ivSelectUp.setVisibility(GONE);
        tvSelectTitle.setTextColor(getResources().getColor(selected ? R.color.sys_yellow : R.color.sys_grey_1));
    }

    /**
     * Changes only the text and its colour; the arrows keep their current state.
     */
    public void setTitle(String title, boolean bSelected) {
        selected = bSelected;
        tvSelectTitle.setText(title);
        tvSelectTitle.setTextColor(getResources().getColor(selected ? R.color.sys_yellow : R.color.sys_grey_1));
    }
}
