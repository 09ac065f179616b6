/*
 * Lists fuzzy-match search suggestions with a type label, a count line, and the matched name with
 * the current key colored orange. The count template depends on both the match type and the
 * adapter's type. Types 6 and 7 hide the count and arrow and may show a "me" marker instead.
 * Callers set the key via setKey and may change the type via setType before rows are rebound.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.BlurryMatchResult;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class BlurrySearchAdapter extends CommonRecyclerviewAdapter<BlurryMatchResult> {
    /**
     * Selects the count template in getStr; values 6 and 7 also switch on the reduced row layout.
     */
    private int type;
    /**
     * Text to highlight inside match names; when null or empty, names are shown without coloring.
     */
    private String key;

    public BlurrySearchAdapter(Context context, int type) {
        super(context, R.layout.item_blurry_search);
        this.type = type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    protected void convert(ViewRecycleHolder holder, BlurryMatchResult bean, int position) {
        holder.setText(R.id.tv_type, TextUtils.isEmpty(bean.getMatchTypeLabel()) ? "" : bean.getMatchTypeLabel());
        // The count goes into the template from getStr; when getStr returns an empty string,
        // String.format yields an empty string and the count view shows nothing.
        holder.setText(R.id.tv_num, String.format(getStr(bean, type), "" + bean.getCount()));
        TextView textView = (TextView) holder.getView(R.id.tv_name);
        if (TextUtils.isEmpty(bean.getMatchName())) {
            textView.setText("");
        } else {
            if (TextUtils.isEmpty(key)) {
                textView.setText(bean.getMatchName());
            } else {
                SpannableString spannableString = new SpannableString(bean.getMatchName());
                // indexOf is case-sensitive and finds only the first occurrence; e.g. name "Green
                // Park Lane" with key "Park" colors characters 6 to 10. A missing key leaves the
                // name uncolored.
                int KeyIndex = bean.getMatchName().indexOf(key);
                if (KeyIndex >= 0) {
                    spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.sys_orange)), KeyIndex, KeyIndex + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView.setText(spannableString);
            }
        }
        // For types 6 and 7 the count and arrow are hidden, and the "me" marker appears only when
        // publishType is 1.
        if (type == 6 || type == 7) {
            holder.setVisible(R.id.tv_num, false);
            holder.setVisible(R.id.img_arrow, false);
            holder.setVisible(R.id.tv_me, bean.getPublishType() == 1);
        }
    }
    /**
     * Returns a count template only for BLOCK or DISTRICT matches. Types 1 to 4 each map to a
     * fixed string, and type 5 depends on targetType (1 gives the village string, 2 the new-house
     * string). Every other combination falls through to "".
     */
    private String getStr(BlurryMatchResult bean, int type) {
        if (BlurryMatchResult.MatchType.BlOCK.getType().equals(bean.getMatchType())
                || BlurryMatchResult.MatchType.DISTRICT.getType().equals(bean.getMatchType())) {
            switch (type) {
                case 1:
                    return mContext.getResources().getString(R.string.txt_new_house_search_num);
                case 2:
                    return mContext.getResources().getString(R.string.txt_second_house_search_num);
                case 3:
                    return mContext.getResources().getString(R.string.txt_rent_house_search_num);
                case 4:
                    return mContext.getResources().getString(R.string.txt_village_num);
                case 5:
                    // A type-5 match with any other targetType leaves the switch without returning
                    // and gets "".
                    if (bean.getTargetType() == 1) {
                        return mContext.getResources().getString(R.string.txt_village_num);
                    } else if (bean.getTargetType() == 2) {
                        return mContext.getResources().getString(R.string.txt_new_house_search_num);
                    }
            }
        }

        return "";
    }

    public void setType(int type) {
        this.type = type;
    }
}
