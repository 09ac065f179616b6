/*
 * Renders deal tags as text chips whose style depends on each tag's status.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.TagBean;
import com.dorvono.rxlibui.component.superadapter.baseadapter.CommonBaseAdapter;
import com.dorvono.rxlibui.component.superadapter.baseadapter.ViewBaseHolder;

public class RecommendTagAdapter extends CommonBaseAdapter<TagBean> {
    public RecommendTagAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(ViewBaseHolder holder, TagBean objTagBean, int position) {
        TextView text_tag = holder.getView(R.id.tv_tag);
        // Status 1 gets the selected look and every other value, including 0, gets the normal
        // look; both paths set background and text colour, so recycled chips are always restyled.
        if (objTagBean.getTagStatus() == 1) {
            setTagStatus(text_tag, true);
        } else {
            setTagStatus(text_tag, false);
        }
        text_tag.setText(objTagBean.getRemark());
    }


    /**
     * Selected chips use the rec_tag background with blue text, and the others use rec_tag_normal
     * with grey text.
     */
    private void setTagStatus(TextView text_tag, boolean isSelect) {
        if (isSelect) {
            text_tag.setBackgroundResource(R.drawable.rec_tag);
            text_tag.setTextColor(mContext.getResources().getColor(R.color.sys_blue));
        } else {
            text_tag.setBackgroundResource(R.drawable.rec_tag_normal);
            text_tag.setTextColor(mContext.getResources().getColor(R.color.sys_grey_2));
        }
    }
}
