/*
 * Lists plain strings, each with a check image, and marks at most one row as chosen through an
 * index kept in the adapter.
 */
package com.kakao.topbroker.control.myorder.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class BuyToDealDialogAdapter extends CommonRecyclerviewAdapter<String> {

    /**
     * Index of the chosen row; -1 matches no adapter position, so no row shows as chosen until
     * setSelectPosition is called.
     */
    private int selectPosition = -1;

    public BuyToDealDialogAdapter(Context context) {
        super(context, R.layout.item_buyturndeal);
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // Rebinds every row so the previous choice gets back its unselected icon and the new one
        // gets the selected icon.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewRecycleHolder holder, String entity, int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.clickedImg);
        TextView content = (TextView) holder.getView(R.id.content);

        content.setText(entity);
        // The row at the chosen position gets ico_ok and every other row gets ico_ok_press.
        if (selectPosition == position) {
            imageView.setBackgroundResource(R.drawable.ico_ok);
        }else{
            imageView.setBackgroundResource(R.drawable.ico_ok_press);
        }
    }
}
