/*
 * Renders one reply under a comment as a single line of text. The broker name and a colon come
 * first and are tinted with the sys_blue color, and the reply text follows. The whole styled
 * string then passes through EmoticonUtil.getFaceOnlyText before it is shown.
 */
package com.kakao.topbroker.control.article.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.common.support.utils.emoticon.EmoticonUtil;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.article.ArticleCommentReply;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class ChildCommentAdapter extends CommonRecyclerviewAdapter<ArticleCommentReply> {

    public ChildCommentAdapter(Context context) {
        super(context, R.layout.article_item_comment_child);
    }

    @Override
    protected void convert(ViewRecycleHolder holder, ArticleCommentReply articleCommentReply, int gpsition) {
        // The colon is part of the prefix, so the colored span covers "name:" and not just the
        // name. For example, name "Li" and content "ok" give "Li:ok", with characters 0 to 3
        // colored.
        String prifx = articleCommentReply.getBrokerName()+":";
        SpannableString spannableString = new SpannableString(prifx+articleCommentReply.getReplyContent());
        ForegroundColorSpan span  = new ForegroundColorSpan(mContext.getResources().getColor(R.color.sys_blue));
        // SPAN_INCLUSIVE_INCLUSIVE makes text inserted at either edge of the span take the same
        // color.
        spannableString.setSpan(span,0,prifx.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        TextView txt = holder.getView(R.id.tv_comment_child_content);
        txt.setText(EmoticonUtil.getFaceOnlyText(mContext,spannableString));
    }
}
