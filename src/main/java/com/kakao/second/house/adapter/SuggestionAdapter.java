/*
 * Lists map search suggestions as rows showing each place's name and address, with the current
 * keyword highlighted inside the name. The keyword is adapter state written by setKeyStr and read
 * at bind time. A new keyword therefore shows only on rows bound after the change.
 */
package com.kakao.second.house.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.telsarel.broker.R;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SuggestionAdapter extends MultiItemTypeRecyclerAdapter<PoiInfo> {
    /**
     * A null or empty value shows names without any highlighting.
     */
    private String keyStr;

    public SuggestionAdapter(Context context) {
        super(context);
        ItemViewDelegate<PoiInfo> item = new ItemViewDelegate<PoiInfo>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_index_body_villageinfo;
            }

            @Override
            public boolean isForViewType(PoiInfo item, int position) {
                return true;
            }

            @Override
            public void convert(ViewRecycleHolder holder, PoiInfo poiInfo, int position) {
                if(!TextUtils.isEmpty(keyStr)){
                    SpannableStringBuilder style=new SpannableStringBuilder(poiInfo.name);
                    // highlight every literal occurrence of the keyword
                    Pattern pattern=Pattern.compile(Pattern.quote(keyStr));
                    // Because the keyword is quoted, "1.2" matches only that exact text and never
                    // "1x2".
                    Matcher matcher = pattern.matcher(poiInfo.name);
                    // Each match found gets its own blue span, and matches do not overlap.
                    while (matcher.find()){
                        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.sys_blue)),matcher.start(),matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    ((TextView)holder.getView(R.id.tv_village_name)).setText(style);
                }else{
                    holder.setText(R.id.tv_village_name, poiInfo.name);
                }

                // The address is written the same way whether or not a keyword is set.
                holder.setText(R.id.tv_village_location, poiInfo.address);
            }
        };
        addItemViewDelegate(item);
    }

    public String getKeyStr() {
        return keyStr;
    }

    /**
     * Only stores the keyword, and rows pick it up the next time they are bound.
     */
    public void setKeyStr(String keyStr) {
        this.keyStr = keyStr;
    }
}
