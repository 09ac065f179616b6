/*
 * Shows a list of plain question strings in a RecyclerView using one layout, with each row drawn
 * as a title beside a small round dot.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.kakao.topbroker.R;
import com.dorvono.dorvono.utils.AbDrawableUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class EstateConsultQuestionAdapter extends MultiItemTypeRecyclerAdapter<String> {

    public EstateConsultQuestionAdapter(final Context context) {
        super(context);

        addItemViewDelegate(new ItemViewDelegate<String>() {

            @Override
            public boolean isForViewType(String bean, int position) {
                // This single delegate claims every item, so every row uses the same layout.
                return true;
            }

            @Override
            public void convert(ViewRecycleHolder holder, String bean, int position) {
                // A fresh oval GradientDrawable filled with sys_grey_3 is built on each bind and
                // replaces tv_point's background, which is what makes the dot round.
                GradientDrawable gradientDrawable = new AbDrawableUtil(context).setBackgroundColor(R.color.sys_grey_3).setShape(GradientDrawable.OVAL).build();
                holder.getView(R.id.tv_point).setBackgroundDrawable(gradientDrawable);
                holder.setText(R.id.tv_title, bean);
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_estate_tourism_refer_oa;
            }
        });
    }
}
