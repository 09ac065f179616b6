/*
 * Binds cities into item_textview rows, showing the city nickname when it has one and the full
 * name otherwise. Each row also has a letter header, which showLetterTv shows only on the first
 * row of each run of cities sharing a letter by comparing the item's letter with the previous one
 * in getDatas().
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.PingYinCityVo;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

/**
 * 城市列表数据
 */
public class SelectCityAdapter extends CommonRecyclerviewAdapter<PingYinCityVo> {
    @Override
    protected void convert(ViewRecycleHolder holder, final PingYinCityVo cityVo, int pos) {
        TextView tvLetter = holder.getView(R.id.tv_letter);
        TextView tvLeftText = holder.getView(R.id.tv_left_text);
        holder.getView(R.id.line_horizon_bottom);
        tvLetter.setText(cityVo.getLetter());
        if (TextUtils.isEmpty(cityVo.getCityNickName())) {
            tvLeftText.setText(cityVo.getCityName());
        } else {
            tvLeftText.setText(cityVo.getCityNickName());
        }
        //字母分组显示
        showLetterTv(tvLetter, pos);
    }

    public SelectCityAdapter(Context context) {
        super(context, R.layout.item_textview);
    }

    private void showLetterTv(TextView tvLetter, int position) {
        // The adapter position is shifted by headCount so it indexes getDatas(); a shifted index
        // at or past the item count leaves visibility unchanged. For letters A, A, B the headers
        // come out visible, gone, visible.
        int pos = position - headCount;
        if (pos >= getItemCount()) {
            return;
        }
        if (pos == 0) {
            tvLetter.setVisibility(View.VISIBLE);
        } else {
            if (getItemCount() > 1) {
                if (getDatas().get(pos).getLetter().equals(getDatas().get(pos - 1).getLetter())) {
                    tvLetter.setVisibility(View.GONE);
                } else {
                    tvLetter.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
