/*
 * BaseAdapter for a grid of chosen pictures. It owns a private list of BasePicture. When showAdd
 * is true, it appends one extra cell whose getItem is null and which getView draws as the add
 * icon. replace and add change the list and refresh the grid; getRealCount and getRealPictures
 * give the pictures without the add cell.
 */
package com.kakao.topbroker.control.secondhouse.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kakao.topbroker.R;
import com.kakao.topbroker.support.picture.BasePicture;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片的宫格：每张图显示缩略图和说明，最后一格是"添加"（可关闭）
 */
public class SelectPicAdapter extends BaseAdapter {
    private final Context context;
    private final List<BasePicture> pictures = new ArrayList<>();
    /**
     * Defaults to true, so a new adapter with no pictures shows just the add cell (a count of 1).
     */
    private boolean showAdd = true;

    public SelectPicAdapter(Context context) {
        this.context = context;
    }

    public void setShowAdd(boolean showAdd) {
        this.showAdd = showAdd;
        // Refreshes at once, because the cell count depends on this flag.
        notifyDataSetChanged();
    }

    /**
     * 图片张数（不含添加格）
     */
    public int getRealCount() {
        return pictures.size();
    }

    public List<BasePicture> getRealPictures() {
        // Returns the live backing list, so changes made through it are not shown until
        // notifyDataSetChanged is called.
        return pictures;
    }

    public void replace(List<BasePicture> list) {
        pictures.clear();
        // A null list just empties the grid of pictures.
        if (list != null) {
            pictures.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void add(List<BasePicture> list) {
        if (list != null) {
            pictures.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, 3 pictures with showAdd give 4 cells, with position 3 as the add cell;
        // without showAdd they give 3.
        return pictures.size() + (showAdd ? 1 : 0);
    }

    @Override
    public BasePicture getItem(int position) {
        // Positions at or past the picture count return null, which getView treats as the add
        // cell.
        return position < pictures.size() ? pictures.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so both branches below must set every child's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_pic, parent, false);
        }
        ImageView ivPic = (ImageView) convertView.findViewById(R.id.iv_select_pic);
        TextView tvTag = (TextView) convertView.findViewById(R.id.tv_select_pic_tag);
        BasePicture picture = getItem(position);
        if (picture == null) {
            // Clears any pending Glide load on a recycled image view, so a late picture cannot
            // replace the add icon.
            Glide.with(context).clear(ivPic);
            ivPic.setImageResource(R.drawable.select_pic_add);
            tvTag.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(picture.getUrl()).into(ivPic);
            // Visibility is set in this branch too, because the recycled view may have been the
            // add cell, where the tag was hidden.
            tvTag.setVisibility(TextUtils.isEmpty(picture.getTag()) ? View.GONE : View.VISIBLE);
            tvTag.setText(picture.getTag());
        }
        return convertView;
    }
}
