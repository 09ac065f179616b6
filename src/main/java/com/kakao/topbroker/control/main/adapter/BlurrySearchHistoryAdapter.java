/*
 * Lists previous search entries, showing each match name and its type label.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.BlurryMatchResult;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class BlurrySearchHistoryAdapter extends CommonRecyclerviewAdapter<BlurryMatchResult> {

    public BlurrySearchHistoryAdapter(Context context) {
        super(context, R.layout.item_blurry_search_history);
    }

    @Override
    protected void convert(ViewRecycleHolder holder, BlurryMatchResult blurryMatchResult, int position) {
        holder.setText(R.id.tv_name, blurryMatchResult.getMatchName());
        // An empty or null type label falls back to the generic sys_search string.
        if(TextUtils.isEmpty(blurryMatchResult.getMatchTypeLabel())){
            holder.setText(R.id.tv_type, mContext.getResources().getString(R.string.sys_search));
        }
        else{
            holder.setText(R.id.tv_type, blurryMatchResult.getMatchTypeLabel());
        }
    }
}
