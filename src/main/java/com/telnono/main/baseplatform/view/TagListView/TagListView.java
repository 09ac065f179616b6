/*
 * Row of labels that wraps onto new lines, rebuilt from a list of Tag objects. Each tag is
 * inflated from tagLayoutId, whose root must be a TextView, and gets its title plus any non-zero
 * color and background. setTagLayoutId takes effect only on the next setTagsNew call.
 */
package com.telnono.main.baseplatform.view.TagListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.telnono.main.baseplatform.R;

import java.util.List;

/**
 * 自动换行的标签列表，每个标签由 tagLayoutId（根为 TextView）生成
 */
public class TagListView extends FlexboxLayout {
    private int tagLayoutId = R.layout.tag_list_item;

    public TagListView(Context context) {
        this(context, null);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
    }

    public void setTagLayoutId(int tagLayoutId) {
        this.tagLayoutId = tagLayoutId;
    }

    /**
     * 用 tags 替换现有标签；颜色、背景为 0 时用布局里的
     */
    public void setTagsNew(List<Tag> tags) {
        // Removes the old labels first, so a null list leaves the view empty.
        removeAllViews();
        if (tags == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Tag tag : tags) {
            // Inflating with this view as parent but not attached gives the flexbox layout params
            // from the item layout; addView below then adds the label.
            TextView view = (TextView) inflater.inflate(tagLayoutId, this, false);
            view.setText(tag.getTitle());
            // A color of exactly 0 (fully transparent) cannot be asked for this way; it keeps the
            // layout's color instead.
            if (tag.getTextColor() != 0) {
                view.setTextColor(tag.getTextColor());
            }
            if (tag.getBackgroundResId() != 0) {
                view.setBackgroundResource(tag.getBackgroundResId());
            }
            addView(view);
        }
    }
}
