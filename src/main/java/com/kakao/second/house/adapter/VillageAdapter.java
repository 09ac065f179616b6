/*
 * Shows a list of village entries in a RecyclerView using delegates that are chosen by position.
 * Every row except the last shows the project name and address, and the first match of keyStr in
 * the name is coloured blue. The last row is always a footer, either an "add" layout or an empty
 * line, depending on the constructor flag. The key is read each time a row is bound, so a new
 * value set through setKeyStr shows on rows bound after the change.
 */
package com.kakao.second.house.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.kakao.second.bean.VillageBean;
import com.telsarel.broker.R;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class VillageAdapter extends MultiItemTypeRecyclerAdapter<VillageBean>{
    /**
     * When null or empty, names are shown as plain text with no highlight.
     */
    private String keyStr;
    public VillageAdapter(Context context, boolean isShowAdd) {
        super(context);
        addItemViewDelegate(new ItemViewDelegate<VillageBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_index_body_villageinfo;
            }

            @Override
            public boolean isForViewType(VillageBean item, int position) {
                // Claims every position but the last, so the data item at the last position is
                // never drawn as a village row; with a single item only the footer appears.
                return position != getItemCount() - 1;
            }

            @Override
            public void convert(ViewRecycleHolder holder, VillageBean villageBean, int position) {
                //匹配逻辑
                if(!TextUtils.isEmpty(keyStr) && !TextUtils.isEmpty(villageBean.getProjectName())){
                    SpannableStringBuilder spannableText = new SpannableStringBuilder(villageBean.getProjectName());
                    // indexOf is case-sensitive and finds only the first occurrence; for name "Sun
                    // Garden" and key "Garden" the index is 4 and the span covers 4 to 10, while a
                    // key with no match leaves the name uncoloured.
                    int index =  villageBean.getProjectName().indexOf(keyStr);
                    if(index >= 0){
                        spannableText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.sys_blue)), index, keyStr.length() + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    TextView nameTv = holder.getView(R.id.tv_village_name);
                    nameTv.setText(spannableText);
                }
                else {
                    holder.setText(R.id.tv_village_name, villageBean.getProjectName());
                }
                holder.setText(R.id.tv_village_location, villageBean.getAddress());
            }

        });

        // Exactly one footer delegate is registered, so the last position always has one matching
        // view type.
        if(isShowAdd){
            addItemViewDelegate(new ItemViewDelegate<VillageBean>() {
                @Override
                public int getItemViewLayoutId() {
                    return R.layout.item_index_body_villageinfo_add;
                }

                @Override
                public boolean isForViewType(VillageBean item, int position) {
                    // The bean at this position is passed in but ignored, because the footer binds
                    // nothing.
                    return position == getItemCount() - 1;
                }

                @Override
                public void convert(ViewRecycleHolder holder, VillageBean villageBean, int position) {
                }

            });
        }else {
            addItemViewDelegate(new ItemViewDelegate<VillageBean>() {
                @Override
                public int getItemViewLayoutId() {
                    return R.layout.item_empty_line;
                }

                @Override
                public boolean isForViewType(VillageBean item, int position) {
                    return position == getItemCount() - 1;
                }

                @Override
                public void convert(ViewRecycleHolder holder, VillageBean villageBean, int position) {
                }

            });
        }

    }

    public String getKeyStr() {
        return keyStr;
    }

    public void setKeyStr(String keyStr) {
        this.keyStr = keyStr;
    }
}
